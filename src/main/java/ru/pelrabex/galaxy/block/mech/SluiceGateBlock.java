/*
 * Block that moves the block resting on top of it into the space directly below. It skips air,
 * unbreakable blocks and blocks with entities, and acts only when the space below can be replaced.
 * pass does the move and is called on the server from two places: a neighbour update that sees the
 * redstone signal turn on, and a player starting to break the gate. POWERED tracks the signal so a
 * steady signal fires only once, and FACING only orients the shape, following rotation and
 * mirroring.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A gate that lets the block resting on top of it through to the space below.
 * A rising redstone signal or a punch fires it.
 */
public class SluiceGateBlock extends class_2248 {

    public static final MapCodec<SluiceGateBlock> CODEC = method_54094(SluiceGateBlock::new);
    public static final class_2746 POWERED = class_2741.field_12484;
    public static final class_2753 FACING = class_2383.field_11177;

    public SluiceGateBlock(class_4970.class_2251 settings) {
        super(settings);
        // Starts unpowered and facing north. The placement state sets FACING but leaves POWERED
        // false until the first neighbour update.
        method_9590(method_9564().method_11657(POWERED, false).method_11657(FACING, class_2350.field_11043));
    }

    /**
     * The union is rotated per horizontal facing, and both shape overrides index this map by
     * FACING.
     */
    private static final Map<class_2350, class_265> SHAPES = MechShapes.horizontal(
            MechShapes.union(
                    MechShapes.box(0, 0, 0, 16, 16, 3),  // housing
                    MechShapes.box(1, 1, 3, 15, 15, 13))); // the gate leaf

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(POWERED, FACING);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        super.method_9612(state, world, pos, sourceBlock, sourcePos, notify);

        if (world.method_8608()) {
            return;
        }
        // Comparing with the stored POWERED value turns the signal level into edges, so only a
        // change is acted on.
        boolean signal = world.method_49803(pos);
        if (signal == state.method_11654(POWERED)) {
            return;
        }
        // Flag 2 updates clients without notifying neighbours, so storing POWERED does not trigger
        // further neighbour updates.
        world.method_8652(pos, state.method_11657(POWERED, signal), 2);
        // Only the rising edge moves a block; losing the signal just records POWERED as false.
        if (signal) {
            pass(world, pos);
        }
    }

    @Override
    protected void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        // Punching fires the gate on the server each time a break is started, whatever the
        // redstone state.
        if (!world.method_8608()) {
            pass(world, pos);
        }
    }

    /** Moves the block above the gate to the space below it; returns whether it moved. */
    public static boolean pass(class_1937 world, class_2338 gate) {
        class_2338 above = gate.method_10084();
        class_2338 below = gate.method_10074();
        class_2680 top = world.method_8320(above);

        // Air, blocks with negative hardness (unbreakable) and blocks that have an entity are
        // never moved.
        if (top.method_26215() || top.method_26214(world, above) < 0 || top.method_31709()) {
            return false;
        }
        // The space below must be replaceable, otherwise the block there would be overwritten.
        if (!world.method_8320(below).method_45474()) {
            return false;
        }
        class_2586 carried = world.method_8321(above);
        if (carried != null) {
            return false;
        }

        // The state is placed below before the top is cleared, both with flag 3 so neighbours and
        // clients are updated. The state moves as it is, properties included.
        world.method_8652(below, top, 3);
        world.method_8652(above, class_2246.field_10124.method_9564(), 3);
        world.method_8396(null, gate, class_3417.field_15228, class_3419.field_15245, 0.5f, 1.4f);
        return true;
    }
}
