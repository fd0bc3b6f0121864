/*
 * Block whose LIT property follows night and day in the server world. Being added schedules a tick
 * one tick later. Each scheduled tick sets LIT to whether it is night, writing the state only when
 * it differs, and schedules the next check CHECK_TICKS later, so the lamp keeps checking for as
 * long as it stands.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * A street lamp that lights itself at night and goes out by day.
 */
public class StreetLampBlock extends class_2248 {

    public static final MapCodec<StreetLampBlock> CODEC = method_54094(StreetLampBlock::new);
    public static final class_2746 LIT = class_2741.field_12548;
    /** How often, in ticks, the lamp re-checks whether it is night. */
    private static final int CHECK_TICKS = 100;

    private static final class_265 SHAPE = MechShapes.union(
            MechShapes.box(3, 0, 3, 13, 2, 13),
            MechShapes.box(7, 2, 7, 9, 9.5, 9),
            MechShapes.box(6, 9.5, 6, 10, 11, 10),
            MechShapes.box(4, 10.5, 4, 12, 16, 12));

    public StreetLampBlock(class_4970.class_2251 settings) {
        super(settings);
        // Starts unlit; at night the first scheduled tick lights it.
        method_9590(method_9564().method_11657(LIT, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // A one-tick delay starts the checking loop soon after placement rather than waiting a
        // full interval.
        world.method_39279(pos, this, 1);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        boolean night = world.method_23886();
        if (state.method_11654(LIT) != night) {
            // Flag 3 updates neighbours and clients. The state is written only on a change, so a
            // check that finds nothing new causes no block update.
            world.method_8652(pos, state.method_11657(LIT, night), 3);
        }
        world.method_39279(pos, this, CHECK_TICKS);
    }
}
