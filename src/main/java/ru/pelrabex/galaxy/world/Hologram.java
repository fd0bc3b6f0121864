/*
 * Spawns text_display entities whose look comes from NBT, showing several lines of text, and tags
 * each one with TAG so it can be found again. Alongside this is a delayed replace path. refresh
 * forces the chunks under an area to stay loaded and queues a Pending job due SETTLE ticks later.
 * The END_SERVER_TICK handler installed by register counts ticks and runs each job once it is due:
 * it clears the tagged entities, runs the caller's placer, then releases the chunks. QUEUE and
 * ticks are static and shared, so register must run once or queued jobs never fire.
 */
package ru.pelrabex.galaxy.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5250;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Голограммы на text_display, помеченные тегом TAG.
 */
public final class Hologram {

    public static final String TAG = "galaxy_hologram";

    /**
     * Written as view_range on every hologram; no overload lets a caller change it.
     */
    private static final float VIEW_RANGE = 1.5f;
    /** Ширина строки по умолчанию. */
    private static final int LINE_WIDTH = 100;

    private Hologram() {
    }

    /** Ставит голограмму: строки идут сверху вниз. */
    public static void place(class_3218 world, double x, double y, double z, float scale, class_2561... lines) {
        place(world, x, y, z, scale, LINE_WIDTH, lines);
    }

    public static void place(class_3218 world, double x, double y, double z, float scale, int lineWidth,
                             class_2561... lines) {
        // Nothing to show; this guard also keeps an empty array away from joined, which reads
        // lines[0].
        if (lines.length == 0) {
            return;
        }
        class_1297 entity = class_1299.field_42457.method_5883(world);
        if (entity == null) {
            GalaxyMod.LOGGER.warn("Голограмма не создалась: нет text_display");
            return;
        }

        // The NBT settings are applied first, then the position. The TAG added after them is what
        // clear matches on.
        entity.method_5651(tagFor(world, scale, lineWidth, lines));
        entity.method_5808(x, y, z, 0.0f, 0.0f);
        entity.method_5780(TAG);
        world.method_8649(entity);
    }

    private static class_2487 tagFor(class_3218 world, float scale, int lineWidth, class_2561[] lines) {
        class_2487 nbt = new class_2487();

        // All lines become one text joined by newlines. It is serialized with the world's registry
        // access and stored as the text field.
        nbt.method_10582("text", class_2561.class_2562.method_10867(joined(lines), world.method_30349()));
        /** Полупрозрачная чёрная подложка. */
        nbt.method_10569("background", 0xC0000000);
        nbt.method_10567("text_opacity", (byte) 0xFF);
        nbt.method_10556("shadow", true);
        nbt.method_10556("see_through", false);
        nbt.method_10582("alignment", "center");
        nbt.method_10582("billboard", "center");
        nbt.method_10569("line_width", lineWidth);
        nbt.method_10548("view_range", VIEW_RANGE);

        class_2487 brightness = new class_2487();
        // Fixed block and sky light of 15 keep the text at full brightness, whatever the light is
        // where it stands.
        brightness.method_10569("block", 15);
        brightness.method_10569("sky", 15);
        nbt.method_10566("brightness", brightness);

        class_2487 transformation = new class_2487();
        // Translation is zero and both rotations are the identity quaternion (0, 0, 0, 1), so only
        // the uniform scale changes the size. A scale of 2 doubles it on all three axes.
        transformation.method_10566("translation", floats(0.0f, 0.0f, 0.0f));
        transformation.method_10566("left_rotation", floats(0.0f, 0.0f, 0.0f, 1.0f));
        transformation.method_10566("scale", floats(scale, scale, scale));
        transformation.method_10566("right_rotation", floats(0.0f, 0.0f, 0.0f, 1.0f));
        nbt.method_10566("transformation", transformation);
        return nbt;
    }

    private static class_2561 joined(class_2561[] lines) {
        class_5250 text = class_2561.method_43473().method_10852(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            text.method_10852(class_2561.method_43470("\n")).method_10852(lines[i]);
        }
        return text;
    }

    /**
     * Each value becomes a float tag in a list, in argument order, matching the x, y, z or
     * quaternion component order.
     */
    private static class_2499 floats(float... values) {
        class_2499 list = new class_2499();
        for (float value : values) {
            list.add(class_2494.method_23244(value));
        }
        return list;
    }

    /** Убирает все голограммы с тегом TAG вокруг centre. */
    public static void clear(class_3218 world, class_2338 centre, int radius) {
        // A one-block box at centre, grown by radius in x and z and by radius+32 up and down. With
        // radius 5 it is 11 blocks wide and 75 tall.
        class_238 box = new class_238(centre).method_1009(radius, radius + 32, radius);
        List<class_1297> old = new ArrayList<>(world.method_8390(class_1297.class, box,
                entity -> entity.method_5752().contains(TAG)));
        old.forEach(class_1297::method_31472);
    }

    /**
     * Задержка в тиках перед заменой голограмм новыми; на это время чанки
     * вокруг держатся загруженными, после замены они отпускаются в тот же тик.
     */
    private static final int SETTLE = 40;

    /**
     * due is an absolute value of ticks, not a delay.
     */
    private record Pending(class_3218 world, class_2338 centre, int radius, Runnable placer, int due) {
    }

    private static final List<Pending> QUEUE = new ArrayList<>();
    private static int ticks;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The counter advances even when the queue is empty, so due values stay in step with
            // elapsed server ticks.
            ticks++;
            if (QUEUE.isEmpty()) {
                return;
            }
            Iterator<Pending> it = QUEUE.iterator();
            while (it.hasNext()) {
                Pending pending = it.next();
                // Jobs that are not yet due stay queued. Several jobs can fire in the same tick,
                // in queue order.
                if (ticks < pending.due()) {
                    continue;
                }
                it.remove();
                /** Сносим старые голограммы перед расстановкой новых. */
                clear(pending.world(), pending.centre(), pending.radius());
                // The placer runs after the clear, so the new holograms are not removed. The
                // chunks are released in the same tick, right after it.
                pending.placer().run();
                force(pending.world(), pending.centre(), pending.radius(), false);
            }
        });
    }

    /**
     * Держит чанки вокруг centre загруженными и через SETTLE тиков
     * заменяет голограммы новыми.
     */
    public static void refresh(class_3218 world, class_2338 centre, int radius, Runnable placer) {
        force(world, centre, radius, true);
        // Called at ticks = 100, the job gets due = 140 and runs at the end of the tick where the
        // counter reaches 140.
        QUEUE.add(new Pending(world, centre, radius, placer, ticks + SETTLE));
    }

    private static void force(class_3218 world, class_2338 centre, int radius, boolean on) {
        // >> 4 floor-divides block coordinates into chunk coordinates. With centre x = 10 and
        // radius 20, the range -10..30 covers chunks -1 through 1.
        for (int cx = (centre.method_10263() - radius) >> 4; cx <= (centre.method_10263() + radius) >> 4; cx++) {
            for (int cz = (centre.method_10260() - radius) >> 4; cz <= (centre.method_10260() + radius) >> 4; cz++) {
                world.method_17988(cx, cz, on);
            }
        }
    }
}
