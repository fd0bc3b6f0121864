package ru.pelrabex.galaxy.block.barrier;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Геометрия силового барьера: синтезатор между обсидианом, стенами и урановой
 * камерой выставляет перед собой плитки барьера.
 */
public final class Barrier {

    /** Наибольшая длина барьера в блоках. */
    public static final int LENGTH = 20;

    /**
     * Fuel budget per uranium unit, computed as 1800 * 30 = 54000 ticks.
     */
    public static final int TICKS_PER_URANIUM = 1800 * 30;

    /** Куда идёт барьер и с какой стороны стоит урановая камера. */
    public record Layout(class_2350 beam, class_2350 fuel) {
    }

    private Barrier() {
    }

    /** Стоит ли обсидиан сверху и снизу синтезатора. */
    public static boolean looksLike(class_1937 world, class_2338 synthesizer) {
        return obsidian(world, synthesizer.method_10084()) && obsidian(world, synthesizer.method_10074());
    }

    /** Раскладка стоянки или null, если она не опознана. */
    public static Layout layout(class_1937 world, class_2338 synthesizer) {
        if (!looksLike(world, synthesizer)) return null;

        // Only the two horizontal axes are tried; the first one that has walls on both sides and a
        // tank across from it wins.
        for (class_2350.class_2351 wall : new class_2350.class_2351[] {class_2350.class_2351.field_11048,
                class_2350.class_2351.field_11051}) {
            class_2350 side = class_2350.method_10169(wall, class_2350.class_2352.field_11056);
            // A wall counts as anything that is neither air nor a barrier tile, so a wall can
            // never be a leftover tile.
            if (!filled(world, synthesizer.method_10093(side))) continue;
            if (!filled(world, synthesizer.method_10093(side.method_10153()))) continue;

            // Камера ищется по перпендикулярной оси, барьер идёт в противоположную от неё сторону.
            class_2350 toward = class_2350.method_10169(
                    wall == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051
                            : class_2350.class_2351.field_11048,
                    class_2350.class_2352.field_11056);
            // The tank is looked for on the positive side first, so if both sides hold a tank the
            // positive one becomes the fuel side.
            for (class_2350 fuel : new class_2350[] {toward, toward.method_10153()}) {
                if (world.method_8320(synthesizer.method_10093(fuel))
                        .method_27852(GalaxyBlocks.URANIUM_TANK)) {
                    // The beam always points away from the tank, which means the tank side stays
                    // free.
                    return new Layout(fuel.method_10153(), fuel);
                }
            }
        }
        // The result is null either when no axis has walls on both sides or when no tank sits
        // across from the walls.
        return null;
    }

    /** Получает ли сигнал редстоуна синтезатор или урановая камера рядом с ним. */
    public static boolean powered(class_1937 world, class_2338 synthesizer, class_2350 fuel) {
        return world.method_49803(synthesizer)
                || world.method_49803(synthesizer.method_10093(fuel));
    }

    /** Что именно мешает взвести стоянку, или null, если не мешает ничто. */
    public static String problem(class_1937 world, class_2338 synthesizer) {
        // The checks run in the same order as in layout, so each failure reports the first missing
        // piece.
        if (!looksLike(world, synthesizer)) return "galaxy.barrier.no_obsidian";

        boolean walls = false;
        for (class_2350.class_2351 wall : new class_2350.class_2351[] {class_2350.class_2351.field_11048,
                class_2350.class_2351.field_11051}) {
            class_2350 side = class_2350.method_10169(wall, class_2350.class_2352.field_11056);
            if (filled(world, synthesizer.method_10093(side))
                    && filled(world, synthesizer.method_10093(side.method_10153()))) {
                walls = true;
            }
        }
        if (!walls) return "galaxy.barrier.no_walls";
        // A null layout here can only mean the tank is missing, because obsidian and walls were
        // already confirmed above.
        return layout(world, synthesizer) == null ? "galaxy.barrier.no_uranium" : null;
    }

    /**
     * Насколько далеко дойдёт барьер: до первой настоящей преграды, но не больше
     * {@link #LENGTH}. Блоки барьера преградой не считаются.
     */
    public static int reach(class_1937 world, class_2338 synthesizer, class_2350 beam) {
        // Each step along the beam checks a column of three blocks: one below the synthesizer's
        // level, its level, and one above.
        for (int i = 1; i <= LENGTH; i++) {
            class_2338 plane = synthesizer.method_10079(beam, i);
            for (int layer = -1; layer <= 1; layer++) {
                class_2680 state = world.method_8320(plane.method_10086(layer));
                if (!state.method_26215() && !state.method_27852(GalaxyBlocks.BARRIER)) {
                    // Any solid block in the column stops the beam before that step; a block right
                    // next to the synthesizer gives 0.
                    return i - 1;
                }
            }
        }
        // The full length is returned when all 20 columns are empty or already hold barrier tiles.
        return LENGTH;
    }

    /** Выставляет плитки до {@code length} и убирает плитки, оставшиеся дальше. */
    public static void lay(class_3218 world, class_2338 synthesizer, class_2350 beam, int length) {
        class_2680 fill = GalaxyBlocks.BARRIER.method_9564()
                .method_11657(BarrierBlock.AXIS, beam.method_10166());

        // The loop always covers all 20 steps, so tiles beyond the new length are removed when the
        // beam gets shorter.
        for (int i = 1; i <= LENGTH; i++) {
            class_2338 plane = synthesizer.method_10079(beam, i);
            for (int layer = -1; layer <= 1; layer++) {
                class_2338 at = plane.method_10086(layer);
                class_2680 current = world.method_8320(at);
                if (i <= length) {
                    // Only air gets filled, so blocks that were placed after reach was measured
                    // are never overwritten.
                    if (current.method_26215()) world.method_8501(at, fill);
                } else if (current.method_27852(GalaxyBlocks.BARRIER)) {
                    // Passing false here removes the tile without dropping anything.
                    world.method_8650(at, false);
                }
            }
        }
    }

    /** Убирает все плитки по всей длине. */
    public static void clear(class_1937 world, class_2338 synthesizer, class_2350 beam) {
        // Only barrier tiles are removed; any other blocks in the way stay where they are.
        for (int i = 1; i <= LENGTH; i++) {
            class_2338 plane = synthesizer.method_10079(beam, i);
            for (int layer = -1; layer <= 1; layer++) {
                class_2338 at = plane.method_10086(layer);
                if (world.method_8320(at).method_27852(GalaxyBlocks.BARRIER)) {
                    world.method_8650(at, false);
                }
            }
        }
    }

    private static boolean obsidian(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(class_2246.field_10540);
    }

    private static boolean filled(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return !state.method_26215() && !state.method_27852(GalaxyBlocks.BARRIER);
    }

}
