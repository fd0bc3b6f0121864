/*
 * Remembers, for each meteor crater, which block states stood on its cells before the impact and
 * when the crater should heal. tick restores a crater once it is due and no living entity is
 * inside or next to it; otherwise it delays the crater by BUSY_DELAY_MS. healOld is separate: it
 * scans terrain for craters that were never recorded, groups nearby marked columns and fills each
 * group with soil at the median height of the ground around it. Only craters are saved; the
 * postponed times are kept in memory only.
 */
package ru.pelrabex.galaxy.enigma;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_18;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** Кратеры метеоров: запоминает, что стояло на месте ямы до удара, и по
 *  истечении срока восстанавливает это, если рядом нет живых существ. */
public final class EnigmaCraters extends class_18 {

    /**
     * Name under which get stores and finds this state.
     */
    private static final String KEY = "galaxy_enigma_craters";

    private static final class_18.class_8645<EnigmaCraters> TYPE =
            new class_18.class_8645<>(EnigmaCraters::new, EnigmaCraters::fromNbt, class_4284.field_45077);

    /** Срок зарастания и блоки, стоявшие на месте кратера до удара. */
    private static final class Crater {
        /**
         * Epoch ms after which tick may restore this crater.
         */
        final long healAt;
        final Map<class_2338, class_2680> before;

        Crater(long healAt, Map<class_2338, class_2680> before) {
            this.healAt = healAt;
            this.before = before;
        }
    }

    /**
     * Kept in recording order; tick removes craters by index once they are restored.
     */
    private final List<Crater> craters = new ArrayList<>();

    /** На сколько откладывается восстановление занятого кратера. */
    private static final long BUSY_DELAY_MS = 60_000L;
    /** Отложенные кратеры по их первой позиции. */
    private final Map<class_2338, Long> postponed = new LinkedHashMap<>();

    public static EnigmaCraters get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(TYPE, KEY);
    }

    /**
     * Empty maps are ignored; tick needs at least one position to read the first key. The delay is
     * at least one minute: a setting of 0 becomes 1, which is 60,000 ms.
     */
    public void record(Map<class_2338, class_2680> before) {
        if (before.isEmpty()) return;
        long minutes = (long) Math.max(1, GalaxyConfig.get().enigmaCraterHealMinutes);
        craters.add(new Crater(System.currentTimeMillis() + minutes * 60_000L,
                new LinkedHashMap<>(before)));
        method_80();
    }

    /** Входит ли позиция в ещё не заросший кратер. */
    public boolean holds(class_2338 pos) {
        // A linear scan over every cell of every crater that has not healed yet.
        for (Crater crater : craters) if (crater.before.containsKey(pos)) return true;
        return false;
    }

    /**
     * Walks backwards so remove(i) does not shift entries that have not been visited. The crater
     * is due at the later of healAt and its postponed time.
     */
    public void tick(class_3218 planet) {
        long now = System.currentTimeMillis();
        for (int i = craters.size() - 1; i >= 0; i--) {
            Crater crater = craters.get(i);
            class_2338 key = crater.before.keySet().iterator().next();
            if (now < Math.max(crater.healAt, postponed.getOrDefault(key, 0L))) continue;
            if (occupied(planet, crater.before.keySet())) {
                // A postponement only changes the unsaved map, so the state is not marked for
                // saving.
                postponed.put(key, now + BUSY_DELAY_MS);
                continue;
            }
            restore(planet, crater.before);
            craters.remove(i);
            postponed.remove(key);
            method_80();
        }
    }

    /** Есть ли живые существа в кратере или рядом с ним. */
    private static boolean occupied(class_3218 world, Set<class_2338> cells) {
        // The box is the union of the unit boxes of all cells, grown by 1 horizontally and 2
        // vertically. Example: cells from x 0 to 4 give 0..5, which widens to -1..6. Only entities
        // that pass method_5805 count.
        class_238 box = null;
        for (class_2338 pos : cells) {
            class_238 cell = new class_238(pos);
            box = box == null ? cell : box.method_991(cell);
        }
        return box != null && !world.method_8390(class_1309.class, box.method_1009(1, 2, 1),
                class_1309::method_5805).isEmpty();
    }

    private static void restore(class_3218 world, Map<class_2338, class_2680> before) {
        for (var entry : before.entrySet()) {
            // Чанк загружается, чтобы блок точно встал.
            class_2338 pos = entry.getKey();
            // x >> 4 and z >> 4 turn block coordinates into chunk coordinates.
            world.method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
            // Кладём обратно только туда, где остался след метеорита.
            if (leftByMeteor(world.method_8320(pos))) world.method_8652(pos, entry.getValue(), 3);
        }
    }

    /** Можно ли заменить блок: воздух, метеоритный блок, ниобиевая руда или
     *  заменяемый блок без жидкости. */
    private static boolean leftByMeteor(class_2680 state) {
        // A block counts as meteor residue if it is air, one of METEOR_BLOCKS, niobium ore, or a
        // replaceable block holding no fluid.
        return state.method_26215()
                || METEOR_BLOCKS.contains(state.method_26204())
                || state.method_27852(GalaxyBlocks.NIOBIUM_ORE)
                || (state.method_45474() && state.method_26227().method_15769());
    }

    /** Блоки, которые оставляет метеорит. */
    private static final Set<class_2248> METEOR_BLOCKS = new HashSet<>(Arrays.asList(class_2246.field_10092, class_2246.field_23869,
            class_2246.field_10212, class_2246.field_10571, class_2246.field_33508, class_2246.field_10442, class_2246.field_10418, class_2246.field_10036));

    /** Закрывает незаписанные кратеры в квадрате {@code radius} вокруг
     *  {@code centre}; возвращает число закрытых. */
    public static int healOld(class_3218 world, class_2338 centre, int radius) {
        // For each column in the (2r+1) by (2r+1) square, the surface block is found from the
        // heightmap minus one. Columns below 46 are skipped. A column is marked if either of the
        // two stones appears in the seven blocks from the surface down. Columns are stored as
        // packed positions with y = 0.
        Set<Long> marked = new HashSet<>();
        for (int x = centre.method_10263() - radius; x <= centre.method_10263() + radius; x++) {
            for (int z = centre.method_10260() - radius; z <= centre.method_10260() + radius; z++) {
                world.method_8497(x >> 4, z >> 4);
                int top = world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
                if (top < 46) continue;
                // Столбец помечается, если в шести блоках под поверхностью
                // есть метеоритный камень.
                for (int y = top; y >= top - 6; y--) {
                    class_2680 state = world.method_8320(new class_2338(x, y, z));
                    if (state.method_27852(class_2246.field_10092) || state.method_27852(class_2246.field_23869)) {
                        marked.add(class_2338.method_10064(x, 0, z));
                        break;
                    }
                }
            }
        }
        // Близкие помеченные столбцы объединяются в один кратер.
        int healed = 0;
        // A breadth-first search joins marked columns up to 2 blocks apart in x and z into one
        // cluster. seen ensures each column joins only one cluster, so each cluster is filled
        // once.
        Set<Long> seen = new HashSet<>();
        for (long start : marked) {
            if (!seen.add(start)) continue;
            Set<Long> cluster = new HashSet<>();
            ArrayDeque<Long> queue = new ArrayDeque<>();
            queue.add(start);
            while (!queue.isEmpty()) {
                long column = queue.poll();
                cluster.add(column);
                int cx = class_2338.method_10061(column), cz = class_2338.method_10083(column);
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        long next = class_2338.method_10064(cx + dx, 0, cz + dz);
                        if (marked.contains(next) && seen.add(next)) queue.add(next);
                    }
                }
            }
            // healed counts only clusters that fill actually changed.
            if (fill(world, cluster)) healed++;
        }
        GalaxyMod.LOGGER.info("Старые кратеры Энигмы: закрыто {} в {} блоках от {}", healed, radius, centre);
        return healed;
    }

    /**
     * The cluster is widened by one column on every side. The rim is made of the columns within 3
     * blocks of that widened set, excluding the set itself, whose surface is at 46 or higher and
     * is one of three listed ground blocks. A rim column next to several cluster columns is
     * counted each time, which gives it more weight in the median.
     */
    private static boolean fill(class_3218 world, Set<Long> cluster) {
        Set<Long> columns = new HashSet<>();
        for (long column : cluster) {
            int x = class_2338.method_10061(column), z = class_2338.method_10083(column);
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    columns.add(class_2338.method_10064(x + dx, 0, z + dz));
        }
        // Уровень засыпки — медиана высоты окрестного грунта.
        List<Integer> rim = new ArrayList<>();
        for (long column : columns) {
            int x = class_2338.method_10061(column), z = class_2338.method_10083(column);
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    long around = class_2338.method_10064(x + dx, 0, z + dz);
                    if (columns.contains(around)) continue;
                    int top = world.method_8624(class_2902.class_2903.field_13203, x + dx, z + dz) - 1;
                    class_2680 ground = world.method_8320(new class_2338(x + dx, top, z + dz));
                    if (top >= 46 && (ground.method_27852(class_2246.field_10219) || ground.method_27852(class_2246.field_10566)
                            || ground.method_27852(class_2246.field_10340))) rim.add(top);
                }
            }
        }
        // No usable ground around the cluster: nothing is changed and the cluster does not count
        // as healed.
        if (rim.isEmpty()) return false;
        int[] values = rim.stream().mapToInt(Integer::intValue).sorted().toArray();
        // For an even count this takes the upper middle value: heights 60, 62, 63, 65 give index
        // 2, so 63.
        int level = values[values.length / 2];
        for (long column : columns) {
            int x = class_2338.method_10061(column), z = class_2338.method_10083(column);
            // Метеоритные блоки выше уровня убираются.
            for (int y = level + 3; y > level; y--) {
                class_2338 pos = new class_2338(x, y, z);
                class_2680 state = world.method_8320(pos);
                if (METEOR_BLOCKS.contains(state.method_26204()) || state.method_27852(GalaxyBlocks.NIOBIUM_ORE))
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            }
            // Fills four layers from the level down, replacing only cells that pass leftByMeteor,
            // so other solid blocks are left in place.
            for (int y = level; y >= level - 3; y--) {
                class_2338 pos = new class_2338(x, y, z);
                // Засыпаем яму: на уровне — field_10219, ниже — field_10566.
                if (!leftByMeteor(world.method_8320(pos))) continue;
                class_2680 soil = y == level ? class_2246.field_10219.method_9564()
                        : class_2246.field_10566.method_9564();
                world.method_8652(pos, soil, 3);
            }
        }
        return true;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Positions go into a packed long array and states into a parallel list, in the same map
        // order; fromNbt pairs them by index.
        class_2499 list = new class_2499();
        for (Crater crater : craters) {
            class_2487 tag = new class_2487();
            tag.method_10544("healAt", crater.healAt);
            long[] positions = new long[crater.before.size()];
            class_2499 states = new class_2499();
            int i = 0;
            for (var entry : crater.before.entrySet()) {
                positions[i++] = entry.getKey().method_10063();
                states.add(class_2512.method_10686(entry.getValue()));
            }
            tag.method_10564("positions", positions);
            tag.method_10566("states", states);
            list.add(tag);
        }
        nbt.method_10566("craters", list);
        return nbt;
    }

    // 10 — тип составного тега.
    private static EnigmaCraters fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        // Positions and states are paired up to the shorter of the two lists. States are resolved
        // through the block registry. A crater with no pairs is dropped, which keeps tick's
        // first-key lookup valid.
        EnigmaCraters state = new EnigmaCraters();
        class_7225.class_7226<class_2248> blocks = registries.method_46762(class_7924.field_41254);
        for (class_2520 element : nbt.method_10554("craters", 10)) {
            class_2487 tag = (class_2487) element;
            long[] positions = tag.method_10565("positions");
            class_2499 states = tag.method_10554("states", 10);
            Map<class_2338, class_2680> before = new LinkedHashMap<>();
            for (int i = 0; i < positions.length && i < states.size(); i++) {
                before.put(class_2338.method_10092(positions[i]),
                        class_2512.method_10681(blocks, states.method_10602(i)));
            }
            if (!before.isEmpty()) state.craters.add(new Crater(tag.method_10537("healAt"), before));
        }
        return state;
    }
}
