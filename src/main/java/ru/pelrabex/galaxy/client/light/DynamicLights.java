/*
 * Each client tick, this code collects light-giving entities and picks one cell per entity. It
 * then brings the world in line with that set of cells. A light block goes into each newly wanted
 * cell. A cell no longer wanted, or whose level changed, is cleared, and the block remembered for
 * it is put back if our light block is still there. A cell still wanted gets its light block again
 * if something replaced it. The static map placed is the only record of changed cells; every
 * method shares it, and tick empties it when the world object changes. The LightOptions mode
 * decides whose light counts, and OFF clears every placed cell.
 */
package ru.pelrabex.galaxy.client.light;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Динамический свет на клиенте: в клетку у светящейся сущности ставится
 * блок света, а когда свет там больше не нужен, прежний блок возвращается.
 *
 * При загруженном `lambdynlights` ничего не делает.
 */
@Environment(EnvType.CLIENT)
public final class DynamicLights {

    /**
     * Used only squared: 48.0 * 48.0 = 2304 is the bound for the value method_5858 returns in
     * sources.
     */
    private static final double RANGE = 48.0;
    /**
     * Cap for the ALL list. Entities after the 48th in iteration order are skipped, even nearer
     * ones.
     */
    private static final int MAX_SOURCES = 48;

    /**
     * For each placed cell: the state that was there before our light block, which douse puts
     * back, and the level, which tick compares to spot a brightness change.
     */
    @Environment(EnvType.CLIENT)
    private record Lit(class_2680 was, int level) {
    }

    /**
     * An entry is added only by light. It is removed by douse or dropped whole when the world
     * changes.
     */
    private static final Map<class_2338, Lit> placed = new HashMap<>();
    /**
     * Compared by reference, so any new world object counts as a switch, including a change to or
     * from null.
     */
    private static class_638 known;
    /**
     * Null means not checked yet; after the first call it holds the cached answer.
     */
    private static Boolean foreignMod;

    private DynamicLights() {}

    /** Загружен ли `lambdynlights`; проверяется один раз. */
    private static boolean foreign() {
        if (foreignMod == null) {
            foreignMod = FabricLoader.getInstance().isModLoaded("lambdynlights");
        }
        return foreignMod;
    }

    /**
     * Stale cells are cleared before new ones are lit. So a cell that goes from level 10 to 12 is
     * first restored by douse and removed from placed, then light reads the original block again
     * and places level 12.
     */
    public static void tick(class_310 client) {
        class_638 world = client.field_1687;
        if (world != known) {
            /* Мир сменился, и старые воспоминания о нём бессмысленны. */
            placed.clear();
            known = world;
        }
        // The world check runs first so that a null world still resets the memory. While the other
        // mod is loaded nothing is placed, so placed stays empty.
        if (world == null || foreign()) {
            return;
        }

        LightOptions mode = LightOptions.get();
        if (mode == LightOptions.OFF) {
            // Runs every tick while OFF, but clear returns at once after the first pass empties
            // placed.
            clear(world);
            return;
        }

        // Entities that land on one cell share it, and merge keeps the brighter level: levels 8
        // and 15 on one cell give 15.
        Map<class_2338, Integer> wanted = new HashMap<>();
        for (class_1297 entity : sources(client, world, mode)) {
            int level = LightSources.of(entity);
            if (level <= 0) {
                continue;
            }
            // Null means every candidate cell was blocked, so this entity gives no light this
            // tick.
            class_2338 pos = cellFor(world, entity);
            if (pos != null) {
                wanted.merge(pos, level, Math::max);
            }
        }

        /* Что больше не нужно или сменило яркость, гасим. */
        List<class_2338> gone = new ArrayList<>();
        // Collected first because douse removes from placed, which cannot happen while its entry
        // set is being iterated.
        for (Map.Entry<class_2338, Lit> entry : placed.entrySet()) {
            Integer level = wanted.get(entry.getKey());
            // Here level is unboxed to compare with an int, so the comparison is numeric. A
            // missing key means the cell is no longer wanted.
            if (level == null || level != entry.getValue().level()) {
                gone.add(entry.getKey());
            }
        }
        for (class_2338 pos : gone) {
            douse(world, pos);
        }

        /* Новое зажигаем, уже стоящее ставим заново, если его затёрло. */
        for (Map.Entry<class_2338, Integer> entry : wanted.entrySet()) {
            // Wanted cells skipped by light because they were not air or still water get no entry
            // and are tried again next tick.
            if (!placed.containsKey(entry.getKey())) {
                light(world, entry.getKey(), entry.getValue());
            } else {
                relight(world, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Куда ставить свет: грудь, глаза, ноги, клетка над грудью, а если всё
     * занято, то клетки по сторонам от груди.
     */
    private static class_2338 cellFor(class_638 world, class_1297 entity) {
        // Candidates are tried in order and the first free one wins. Because our own cell counts
        // as free, an entity that stays put keeps the same cell every tick.
        double x = entity.method_23317();
        double z = entity.method_23321();
        // The y coordinate plus half of method_17682 gives the cell the Javadoc calls the chest.
        class_2338 chest = class_2338.method_49637(x, entity.method_23318() + entity.method_17682() * 0.5, z);
        class_2338[] tries = {
                chest,
                class_2338.method_49637(x, entity.method_23320(), z),
                class_2338.method_49637(x, entity.method_23318() + 0.1, z),
                chest.method_10084()
        };
        for (class_2338 pos : tries) {
            if (free(world, pos)) {
                return pos;
            }
        }
        // Fallback cells are the neighbours of the chest cell, in the order of the field_11062
        // set.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 pos = chest.method_10093(direction);
            if (free(world, pos)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * A free cell is air, or water whose fluid passes method_15771, which is the same test light
     * applies before placing.
     */
    private static boolean free(class_638 world, class_2338 pos) {
        // Without this, our light block would make its own cell look occupied, and the entity's
        // light would hop to another cell each tick.
        if (placed.containsKey(pos)) {
            /* Клетка с нашим же светом считается свободной. */
            return true;
        }
        class_2680 state = world.method_8320(pos);
        return state.method_26215() || (state.method_27852(class_2246.field_10382) && state.method_26227().method_15771());
    }

    private static void relight(class_638 world, class_2338 pos, int level) {
        // Called only for cells that are still in placed and still wanted at the same level.
        class_2680 now = world.method_8320(pos);
        // Our block is still there, so nothing is rewritten.
        if (now.method_27852(class_2246.field_31037)) {
            return;
        }
        Lit lit = placed.get(pos);
        // Only air or water, of any kind, gets the lamp back. Any other block is left alone, and
        // its entry stays until the cell stops being wanted.
        if (lit == null || !(now.method_26215() || now.method_27852(class_2246.field_10382))) {
            return;
        }
        set(world, pos, lamp(level, now.method_27852(class_2246.field_10382)));
    }

    /**
     * The level is capped at 15, so 20 becomes 15. The field_12508 property is set from the water
     * flag.
     */
    private static class_2680 lamp(int level, boolean water) {
        return class_2246.field_31037
                .method_9564()
                .method_11657(class_2741.field_12538, Math.min(15, level))
                .method_11657(class_2741.field_12508, water);
    }

    /**
     * A null player gives an empty list, so tick wants nothing and clears every placed cell.
     */
    private static List<class_1297> sources(class_310 client, class_638 world, LightOptions mode) {
        List<class_1297> found = new ArrayList<>();
        if (client.field_1724 == null) {
            return found;
        }
        if (mode == LightOptions.SELF) {
            found.add(client.field_1724);
            return found;
        }
        /* ALL: все сущности в радиусе RANGE от камеры, не больше MAX_SOURCES. */
        class_1297 camera = client.method_1560() == null ? client.field_1724 : client.method_1560();
        for (class_1297 entity : world.method_18112()) {
            if (entity.method_5858(camera) > RANGE * RANGE) {
                continue;
            }
            found.add(entity);
            if (found.size() >= MAX_SOURCES) {
                break;
            }
        }
        return found;
    }

    /**
     * The block read here is the one douse will put back later.
     */
    private static void light(class_638 world, class_2338 pos, int level) {
        class_2680 was = world.method_8320(pos);
        boolean air = was.method_26215();
        boolean water = was.method_27852(class_2246.field_10382) && was.method_26227().method_15771();
        /* Свет ставим только в воздух или в стоячую воду. */
        if (!air && !water) {
            return;
        }
        set(world, pos, lamp(level, water));
        // Recorded only after the light block is written. A refused cell leaves no entry.
        placed.put(pos, new Lit(was, level));
    }

    private static void douse(class_638 world, class_2338 pos) {
        // Removed first, so the entry is gone even when the cell no longer holds our block and
        // nothing is restored.
        Lit lit = placed.remove(pos);
        if (lit == null) {
            return;
        }
        /* Возвращаем прежний блок, только если там всё ещё блок света. */
        if (world.method_8320(pos).method_27852(class_2246.field_31037)) {
            set(world, pos, lit.was());
        }
    }

    private static void clear(class_638 world) {
        if (placed.isEmpty()) {
            return;
        }
        // Iterates over a copy because douse removes keys from placed.
        for (class_2338 pos : List.copyOf(placed.keySet())) {
            douse(world, pos);
        }
    }

    /** Флаги 50: перерисовка без обновления формы соседей и без дропа. */
    private static void set(class_638 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state, 50);
    }
}
