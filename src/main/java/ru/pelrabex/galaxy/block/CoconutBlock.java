/*
 * A coconut with one boolean state, HANGING, which picks its shape, its support rule and whether
 * it can fall. A hanging coconut needs a block above it. When that block becomes empty, a short
 * scheduled tick drops the coconut, and on random ticks it also drops with a 1 in 20 chance. Every
 * fall carries the state with HANGING cleared, so the coconut lands lying. A lying coconut needs a
 * supporting upper face below it, and it turns into the default block state of
 * class_2246.field_10124 when the block below changes and no longer supports it.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1540;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Кокос. Висячий держится под кроной и рано или поздно падает, а без опоры сверху — сразу;
 * упавший лежит на земле.
 */
public class CoconutBlock extends class_2248 {
    public static final class_2746 HANGING = class_2746.method_11825("hanging");

    /**
     * LYING fills the lower half of the block space and HUNG the upper half; both share the same
     * 8x8 footprint centred in X and Z.
     */
    private static final class_265 LYING = class_2248.method_9541(4.0, 0.0, 4.0, 12.0, 8.0, 12.0);
    private static final class_265 HUNG = class_2248.method_9541(4.0, 8.0, 4.0, 12.0, 16.0, 12.0);

    /** Шанс сорваться на случайном тике: один из стольких. */
    private static final int FALL_CHANCE = 20;

    public CoconutBlock(class_4970.class_2251 settings) {
        super(settings);
        // New coconuts default to lying; only placement against a block's underside makes a
        // hanging one.
        method_9590(method_9564().method_11657(HANGING, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(HANGING);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(HANGING) ? HUNG : LYING;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Поставленный на нижнюю грань блока — висит.
        return method_9564().method_11657(HANGING, context.method_8038() == class_2350.field_11033);
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Support depends on the state: a hanging coconut checks the block above, and a lying one
        // checks the upward face of the block below.
        if (state.method_11654(HANGING)) {
            return !world.method_8320(pos.method_10084()).method_26215();
        }
        class_2338 below = pos.method_10074();
        return world.method_8320(below).method_26206(world, below, class_2350.field_11036);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // A hanging coconut never breaks from a neighbour change; it only schedules a tick two
        // ticks ahead, and method_9588 checks again before it falls.
        if (state.method_11654(HANGING)) {
            // Крону срубили — кокос падает на следующем тике.
            if (direction == class_2350.field_11036 && neighborState.method_26215()) {
                world.method_39279(pos, this, 2);
            }
            return state;
        }
        // Лежачий без опоры снизу ломается.
        return direction == class_2350.field_11033 && !method_9558(state, world, pos)
                ? class_2246.field_10124.method_9564() : state;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // The scheduled tick checks again, so a crown that is restored within those two ticks
        // keeps the coconut hanging.
        if (state.method_11654(HANGING) && world.method_8320(pos.method_10084()).method_26215()) {
            fall(world, pos, state);
        }
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Random ticks give each hanging coconut a 1 in FALL_CHANCE chance, here 1 in 20, whatever
        // is above it.
        if (state.method_11654(HANGING) && random.method_43048(FALL_CHANCE) == 0) {
            fall(world, pos, state);
        }
    }

    /** Срывается и летит вниз; приземлится уже лежачим. */
    private static void fall(class_3218 world, class_2338 pos, class_2680 state) {
        // The falling entity is spawned from the lying variant of the state, so that is the state
        // it carries down.
        class_1540.method_40005(world, pos, state.method_11657(HANGING, false));
    }
}
