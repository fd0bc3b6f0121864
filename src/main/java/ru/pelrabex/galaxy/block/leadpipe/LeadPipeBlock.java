/*
 * Defines a pipe block whose six boolean side properties record whether each neighbour connects,
 * as decided by LeadPipes.connects. All sides are computed on placement and refreshed one side at
 * a time when a neighbour changes. Outline and collision shapes come from the inherited shape
 * table, indexed by a bitmask of the connected sides. Adding the block, or replacing it with a
 * different block, calls LeadPipes.changed().
 */
package ru.pelrabex.galaxy.block.leadpipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

public class LeadPipeBlock extends class_2429 {
    public static final MapCodec<LeadPipeBlock> CODEC = method_54094(LeadPipeBlock::new);
    private static final float RADIUS = 0.125F;
    private static final class_2350[] DIRECTIONS = class_2350.values();

    public LeadPipeBlock(class_4970.class_2251 settings) {
        // The radius passed to the parent sizes the pipe shapes that shapeIndex selects.
        super(RADIUS, settings);
        // The default state has no side connected; placement then computes the real values.
        this.method_9590(this.method_9595().method_11664().method_11657(field_11332, false).method_11657(field_11335, false).method_11657(field_11331, false).method_11657(field_11328, false).method_11657(field_11327, false).method_11657(field_11330, false));
    }

    protected MapCodec<? extends class_2429> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{field_11332, field_11335, field_11331, field_11328, field_11327, field_11330});
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Outline and collision read the same table entry, so the solid part matches the drawn
        // connections.
        return field_11333[shapeIndex(state)];
    }

    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_11333[shapeIndex(state)];
    }

    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        return true;
    }

    // One bit per connected side, indexed by direction ordinal
    private static int shapeIndex(class_2680 state) {
        // Example: sides with ordinals 1 and 3 connected give 2|8 = 10; the result always lies in
        // 0..63.
        int index = 0;
        for (class_2350 dir : DIRECTIONS) {
            if (state.method_11654(field_11329.get(dir))) {
                index |= 1 << dir.ordinal();
            }
        }
        return index;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        class_2680 state = this.method_9564();
        for (class_2350 dir : DIRECTIONS) {
            class_2338 neighborPos = pos.method_10093(dir);
            // Each side is judged from the neighbour's current state, so a pipe placed next to
            // others joins them immediately.
            state = state.method_11657(field_11329.get(dir), LeadPipes.connects(world, neighborPos, world.method_8320(neighborPos)));
        }
        return state;
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only the side facing the changed neighbour is recomputed; the other sides keep their
        // values.
        return state.method_11657(field_11329.get(direction), LeadPipes.connects(world, neighborPos, neighborState));
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Unlike method_9536, there is no same-block check here, so every call reaches
        // LeadPipes.changed().
        LeadPipes.changed();
        super.method_9615(state, world, pos, oldState, notify);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Skipped when only this block's properties change, so connection updates alone do not
        // signal LeadPipes on removal.
        if (!state.method_27852(newState.method_26204())) {
            LeadPipes.changed();
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
