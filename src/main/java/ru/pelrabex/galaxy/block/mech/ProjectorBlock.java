/*
 * Block for a projector that keeps one item on show in a ProjectorBlockEntity. On the server, a
 * use while nothing is shown moves one item from the player's main hand into the block entity, and
 * a use while something is shown hands it back or drops it above the block. The block's FACING is
 * set at placement and follows rotation and mirroring, and both the outline and collision shapes
 * are looked up from SHAPES by that facing. When the block is replaced by a different block, the
 * shown item is dropped at the block's centre.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * A projector that shows one item. Right click with an item in the main hand to put one of it
 * on show; right click again to take it back off.
 */
public class ProjectorBlock extends class_2237 {

    public static final MapCodec<ProjectorBlock> CODEC = method_54094(ProjectorBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;

    public ProjectorBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north; the placement-state method below replaces it with a
        // facing taken from the player.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * Holds one shape per horizontal facing, built from one unioned model. Both shape overrides
     * below index it by the state's FACING, so every facing value must have an entry.
     */
    private static final Map<class_2350, class_265> SHAPES = MechShapes.horizontal(
            MechShapes.union(
                    MechShapes.box(1, 0, 1, 15, 10, 15),     // plinth
                    MechShapes.box(3, 10, 3, 13, 13, 13),    // lens housing
                    MechShapes.box(5, 13, 5, 11, 14, 11),    // lamp spigot
                    MechShapes.box(2, 10, 2, 3, 15, 3),      // arm
                    MechShapes.box(13, 10, 2, 14, 15, 3)     // arm
            ));

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Uses the opposite of the player's horizontal facing, so the front turns toward whoever
        // placed it: a player looking north gets a block facing south.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ProjectorBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client only reports success. All item movement happens on the server and reaches
        // clients through the block entity's update.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // Without the expected block entity, the use passes on to other handlers.
        if (!(world.method_8321(pos) instanceof ProjectorBlockEntity projector)) {
            return class_1269.field_5811;
        }
        class_1799 hand = player.method_5998(class_1268.field_5808);
        class_1799 shown = projector.shown();

        // Taking an item back comes first: whatever is in the hand, a shown item is returned
        // before anything is put on show.
        if (!shown.method_7960()) {
            // The projector is cleared before the stack is given, so the block entity no longer
            // holds it even if inserting it shrinks its count.
            projector.setShown(class_1799.field_8037);
            if (!player.method_7270(shown)) {
                // When the player's inventory has no room, the item is dropped one block above the
                // block's origin, centred in x and z.
                class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, shown);
            }
            world.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, 1.6f);
            return class_1269.field_21466;
        }

        // An empty hand with nothing shown is consumed and changes nothing.
        if (hand.method_7960()) {
            return class_1269.field_21466;
        }
        // The copy is taken before shrinking the hand: with a stack of 1, decrementing first would
        // leave an empty stack to copy. A hand of 16 leaves 15 in the hand and 1 on show.
        class_1799 one = hand.method_46651(1);
        hand.method_7934(1);
        projector.setShown(one);
        world.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 0.4f, 1.8f);
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // This runs only when the position becomes a different block, so the projector's own state
        // changes, such as rotation, keep the item. The block entity can still be read here
        // because super is called afterwards.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof ProjectorBlockEntity projector
                && !projector.shown().method_7960()) {
            class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, projector.shown());
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
