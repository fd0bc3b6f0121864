/*
 * Wall-mounted block whose only state property is field_11177, which always holds a horizontal
 * direction. Placement picks that facing from the clicked side or from ctx.method_8042(), and
 * keeps it only if method_26184 accepts the state. The survival check, the neighbour update and
 * the outline box all key off the same facing, and they look at the block one step opposite it.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

public class WallTrophyBlock extends class_2383 {
    public static final MapCodec<WallTrophyBlock> CODEC = method_54094(WallTrophyBlock::new);

    /**
     * Each box spans 2..14 across and 2..16 upward and sits 4 deep against the side opposite its
     * facing; NORTH covers z 12..16, the south side that method_9558 inspects for a north facing.
     */
    private static final class_265 NORTH = class_2248.method_9541(2.0, 2.0, 12.0, 14.0, 16.0, 16.0);
    private static final class_265 SOUTH = class_2248.method_9541(2.0, 2.0, 0.0, 14.0, 16.0, 4.0);
    private static final class_265 WEST = class_2248.method_9541(12.0, 2.0, 2.0, 16.0, 16.0, 14.0);
    private static final class_265 EAST = class_2248.method_9541(0.0, 2.0, 2.0, 4.0, 16.0, 14.0);

    public WallTrophyBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state gets field_11043 so the facing property always has a value before
        // placement.
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2350 side = ctx.method_8038();
        // A clicked side on a horizontal axis is used as is; clicking a top or bottom face falls
        // back to the opposite of ctx.method_8042().
        class_2350 facing = side.method_10166().method_10179() ? side : ctx.method_8042().method_10153();
        class_2680 state = method_9564().method_11657(field_11177, facing);
        // Null is returned instead of a state when the chosen facing has no valid backing at the
        // target position.
        return state.method_26184(ctx.method_8045(), ctx.method_8037()) ? state : null;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2350 facing = state.method_11654(field_11177);
        // For facing east, behind is the west neighbour, and that neighbour's east face must pass
        // method_26206.
        class_2338 behind = pos.method_10093(facing.method_10153());
        return world.method_8320(behind).method_26206(world, behind, facing);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Only a change on the backing side can invalidate the block, so other directions skip the
        // check and go straight to the superclass.
        if (direction == state.method_11654(field_11177).method_10153() && !state.method_26184(world, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11177)) {
            case field_11035 -> SOUTH;
            case field_11039 -> WEST;
            case field_11034 -> EAST;
            // The default branch covers field_11043 and any value not listed above.
            default -> NORTH;
        };
    }
}
