// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LadderBlock */
public class class_2399 extends class_2248 implements class_3737 {
    public static final class_2753 field_11253 = class_2741.field_12481;
    public class_2399() {}
    public class_2399(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11253, class_2350.field_11043).method_11657(class_2741.field_12508, false));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11253, class_2741.field_12508); }
    /** canPlaceOn: the block there has a full solid face on that side. */
    private boolean method_10305(class_1922 world, class_2338 pos, class_2350 side) { return world.method_8320(pos).method_26206(world, pos, side); }
    /** canPlaceAt: the block behind it (opposite its facing) holds it on its facing side. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2350 facing = state.method_11654(field_11253);
        return method_10305(world, pos.method_10093(facing.method_10153()), facing);
    }
    /** getStateForNeighborUpdate: air once the block behind it no longer holds it. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Unlike Minecraft, this stub schedules no water tick for a waterlogged ladder here.
        if (direction.method_10153() == state.method_11654(field_11253) && !state.method_26184(world, pos)) return class_2246.field_10124.method_9564();
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
    /**
     * getPlacementState: none on the face of a ladder facing that way; else the first horizontal placement direction
     * (the clicked face's opposite first) it can hang against, facing away from it, waterlogged in water; none without one.
     */
    public class_2680 method_9605(class_1750 ctx) {
        if (!ctx.method_7717()) {
            class_2680 clicked = ctx.method_8045().method_8320(ctx.method_8037().method_10093(ctx.method_8038().method_10153()));
            if (clicked.method_27852(this) && clicked.method_11654(field_11253) == ctx.method_8038()) return null;
        }
        class_2680 state = method_9564();
        boolean water = ctx.method_8045().method_8316(ctx.method_8037()).method_15772() == class_3612.field_15910;
        for (class_2350 direction : ctx.method_7718()) {
            if (!direction.method_10166().method_10179()) continue;
            state = state.method_11657(field_11253, direction.method_10153());
            if (state.method_26184(ctx.method_8045(), ctx.method_8037())) return state.method_11657(class_2741.field_12508, water);
        }
        return null;
    }
    /** getOutlineShape: a board 3/16 thick against the block it hangs on (the side opposite its facing). */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11253)) {
            case field_11043 -> method_9541(0.0, 0.0, 13.0, 16.0, 16.0, 16.0);
            case field_11035 -> method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 3.0);
            case field_11039 -> method_9541(13.0, 0.0, 0.0, 16.0, 16.0, 16.0);
            default -> method_9541(0.0, 0.0, 0.0, 3.0, 16.0, 16.0);
        };
    }
}
