/*
 * Defines the pill-rack block with two state properties: LIT, which its BrewingRackBlockEntity
 * switches while a batch brews, and a horizontal FACING. The outline is one compound shape,
 * pre-rotated once for each facing. The block ticks its entity on the server only, and right-click
 * opens the rack's screen there. When the block is replaced by a different block, the stored
 * stacks are dropped.
 */
package ru.pelrabex.galaxy.block.brew;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import ru.pelrabex.galaxy.block.mech.MechShapes;

/**
 * The pill rack: a medic puts three ingredients on it, brews, and some time later there is
 * a pill in the output slot.
 */
public class BrewingRackBlock extends class_2237 {
    /**
     * Builds the block from its settings alone, which works because the constructor takes nothing
     * else.
     */
    public static final MapCodec<BrewingRackBlock> CODEC = method_54094(BrewingRackBlock::new);
    /**
     * False by default; only the block entity's setLit changes it.
     */
    public static final class_2746 LIT = class_2746.method_11825("lit");
    /** Horizontal facing; rotates and mirrors with the structure. */
    public static final class_2753 FACING = class_2741.field_12481;

    // Built from four boxes and rotated per facing.
    private static final class_265 SHAPE = MechShapes.union(
            MechShapes.box(1, 0, 1, 15, 2, 15),
            MechShapes.box(5, 2, 5, 11, 15, 11),
            MechShapes.box(2, 2, 1, 14, 16, 3),
            MechShapes.box(11, 2, 10, 14, 8, 14));

    /**
     * Computed once so that method_9530 is a single map lookup per call.
     */
    private static final Map<class_2350, class_265> SHAPES = MechShapes.horizontal(SHAPE);

    public BrewingRackBlock(class_4970.class_2251 settings) {
        super(settings);
        // Starts unlit and facing north, so a state made without placement context is still
        // complete.
        this.method_9590(this.method_9595().method_11664()
                .method_11657(LIT, false)
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Unlike the boombox, the rack takes the placer's own facing rather than its opposite.
        return this.method_9564().method_11657(FACING, ctx.method_8042());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Turns FACING by the structure rotation; for example, a clockwise quarter turn changes
        // north to east.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is turned into a rotation for the current facing, which the rotation path
        // above then applies.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
                                    class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BrewingRackBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T>
    method_31645(class_1937 world, class_2680 state,
                 class_2591<T> type) {
        // Returns null on the client so no ticker runs there. On the server the helper returns the
        // ticker only when the requested type equals BrewingRackBlockEntity.TYPE, and the cast in
        // the lambda relies on that match.
        return world.method_8608() ? null
                : method_31618(type, BrewingRackBlockEntity.TYPE,
                (w, pos, s, rack) -> BrewingRackBlockEntity.tick(w, pos, s, (BrewingRackBlockEntity) rack));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player,
                                      class_3965 hit) {
        // The client reports success and opens nothing; the server opens the screen, using the
        // rack entity as the menu factory.
        if (world.method_8608()) return class_1269.field_5812;
        if (world.method_8321(pos) instanceof BrewingRackBlockEntity rack) {
            player.method_17355(rack);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos,
                               class_2680 newState, boolean moved) {
        // Drops the items only when the block actually becomes another block. Toggling LIT keeps
        // the same block, so starting or finishing a batch does not scatter the inventory.
        if (!state.method_27852(newState.method_26204())
                && world.method_8321(pos) instanceof BrewingRackBlockEntity rack) {
            // Drops the stacks from all four slots at the rack's position.
            class_1264.method_5451(world, pos, rack);
        }
        // Runs after the drop because the super call can remove the block entity, and with it the
        // stacks.
        super.method_9536(state, world, pos, newState, moved);
    }
}
