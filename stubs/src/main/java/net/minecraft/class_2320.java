// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TallPlantBlock */
public class class_2320 extends class_2261 {
    /** placeAt: the plant's lower half there, its upper half above. */
    public static void method_10021(class_1936 world, class_2680 state, class_2338 pos, int flags) {
        world.method_8652(pos, state.method_11657(class_2741.field_12533, class_2756.field_12607), flags);
        world.method_8652(pos.method_10084(), state.method_11657(class_2741.field_12533, class_2756.field_12609), flags);
    }
    public class_2320() {}
    public class_2320(class_4970.class_2251 settings) { super(settings); method_9590(method_9564().method_11657(class_2741.field_12533, class_2756.field_12607)); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(class_2741.field_12533); }
    /** getStateForNeighborUpdate: air once the block on its other half's side (above the lower, below the upper) is not its other half. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2756 half = state.method_11654(class_2741.field_12533);
        if (direction == (half == class_2756.field_12607 ? class_2350.field_11036 : class_2350.field_11033)
                && !(neighborState.method_27852(this) && neighborState.method_11654(class_2741.field_12533) != half)) return class_2246.field_10124.method_9564();
        // The lower half stays when its floor goes here; Minecraft turns it to air.
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
    /** getPlacementState: the lower half, where the block above can be replaced and is below the world's top; else none. */
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        return pos.method_10264() < world.method_31600() - 1 && world.method_8320(pos.method_10084()).method_26166(ctx) ? super.method_9605(ctx) : null;
    }
    /** onPlaced: the upper half set above. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        world.method_8652(pos.method_10084(), method_9564().method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }
    /** canPlaceAt: the lower half as a plant; the upper half over its lower half. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        if (state.method_11654(class_2741.field_12533) != class_2756.field_12609) return super.method_9558(state, world, pos);
        class_2680 below = world.method_8320(pos.method_10074());
        return below.method_27852(this) && below.method_11654(class_2741.field_12533) == class_2756.field_12607;
    }
}
