/*
 * Defines a post block whose four side flags record which horizontal neighbours it links to, and
 * whose outline is the centre post plus one arm for each set flag. Each flag comes from joins,
 * which accepts any other stone beam on that side, or a horizontal beam whose axis matches the
 * side's axis. Placement fills all four flags from the world through connected. Each later
 * neighbour change re-checks only the side it came from, and up and down neighbours never change
 * the state.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A stone beam post that grows arms towards every neighbouring stone
 * beam, and towards horizontal beams lying along that side.
 */
public class StoneBeamBlock extends class_2248 {
    /**
     * Builds each decoded instance through the single-argument constructor, so every codec-made
     * beam starts with all four sides false.
     */
    public static final MapCodec<StoneBeamBlock> CODEC = method_54094(StoneBeamBlock::new);
    public static final class_2746 NORTH = class_2746.method_11825("north");
    public static final class_2746 EAST = class_2746.method_11825("east");
    public static final class_2746 SOUTH = class_2746.method_11825("south");
    public static final class_2746 WEST = class_2746.method_11825("west");

    /**
     * Centre post: the middle half of the block on X and Z, at full height.
     */
    private static final class_265 POST = class_259.method_1081(0.25, 0.0, 0.25, 0.75, 1.0, 0.75);
    /**
     * Each arm spans the middle half vertically and runs from the post to the block edge on its
     * side, so NORTH and EAST set together give an L-shaped outline.
     */
    private static final class_265 ARM_NORTH = class_259.method_1081(0.25, 0.25, 0.0, 0.75, 0.75, 0.25);
    private static final class_265 ARM_SOUTH = class_259.method_1081(0.25, 0.25, 0.75, 0.75, 0.75, 1.0);
    private static final class_265 ARM_WEST = class_259.method_1081(0.0, 0.25, 0.25, 0.25, 0.75, 0.75);
    private static final class_265 ARM_EAST = class_259.method_1081(0.75, 0.25, 0.25, 1.0, 0.75, 0.75);

    public StoneBeamBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9595().method_11664()
                .method_11657(NORTH, false).method_11657(EAST, false)
                .method_11657(SOUTH, false).method_11657(WEST, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(NORTH, EAST, SOUTH, WEST);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Reads the four neighbours at the placement position, so a beam set beside existing beams
        // joins them at once.
        return connected(this.method_9564(), context.method_8045(), context.method_8037());
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only horizontal neighbours carry arms.
        if (direction.method_10166().method_10178()) {
            return state;
        }
        // Re-tests only the side that changed: a stone beam arriving to the east sets EAST true,
        // and replacing it with anything else clears EAST.
        return state.method_11657(property(direction), joins(neighborState, direction));
    }

    /** Re-joins the four horizontal neighbours from the current world. */
    private class_2680 connected(class_2680 state, class_1922 world, class_2338 pos) {
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            state = state.method_11657(property(direction),
                    joins(world.method_8320(pos.method_10093(direction)), direction));
        }
        return state;
    }

    /**
     * Whether a beam-family neighbour on {@code side} joins this beam -
     * another stone beam, or a horizontal beam whose axis runs along
     * that side.
     */
    private static boolean joins(class_2680 neighbour, class_2350 side) {
        // Any stone beam joins from every side, whatever its own flags are.
        if (neighbour.method_26204() instanceof StoneBeamBlock) {
            return true;
        }
        // A horizontal beam joins only if its axis equals the side's axis: one lying along X to
        // the east joins, while one lying along Z there does not.
        return neighbour.method_26204() instanceof HorizontalBeamBlock
                && neighbour.method_11654(class_2741.field_12529) == side.method_10166();
    }

    private static class_2746 property(class_2350 direction) {
        return switch (direction) {
            case field_11043 -> NORTH;
            case field_11035 -> SOUTH;
            case field_11039 -> WEST;
            // EAST is the fallback; callers pass only horizontal directions, so up and down never
            // reach it.
            default -> EAST;
        };
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_265 shape = POST;
        if (state.method_11654(NORTH)) shape = class_259.method_1084(shape, ARM_NORTH);
        if (state.method_11654(SOUTH)) shape = class_259.method_1084(shape, ARM_SOUTH);
        if (state.method_11654(WEST)) shape = class_259.method_1084(shape, ARM_WEST);
        if (state.method_11654(EAST)) shape = class_259.method_1084(shape, ARM_EAST);
        return shape;
    }
}
