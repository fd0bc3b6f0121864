// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FluidBlock */
public class class_2404 extends class_2248 implements class_2263 {
    public static final class_2758 field_11278 = class_2741.field_12538;
    protected final class_3609 field_11279;
    public class_2404(class_3609 fluid, class_4970.class_2251 settings) { super(settings); field_11279 = fluid; method_9590(method_9564().method_11657(field_11278, 0)); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11278); }
    /** onBlockAdded: its fluid's tick. */
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { world.method_39281(pos, state.method_26227().method_15772(), field_11279.method_15789(world)); }
    /** getStateForNeighborUpdate: its fluid's tick when it or the neighbour is a source. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (state.method_26227().method_15771() || neighborState.method_26227().method_15771()) world.method_39281(pos, state.method_26227().method_15772(), field_11279.method_15789(world));
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
    /** neighborUpdate: its fluid's tick. */
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) { world.method_39281(pos, state.method_26227().method_15772(), field_11279.method_15789(world)); }
    /** tryDrainFluid: a source (level 0) goes, its fluid's filled bucket given; else nothing. */
    public class_1799 method_9700(class_1657 player, class_1936 world, class_2338 pos, class_2680 state) {
        if (state.method_11654(field_11278) != 0) return class_1799.field_8037;
        world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
        return new class_1799(field_11279.method_15774());
    }
    protected class_3610 method_9545(class_2680 state) {
        int level = state.method_11654(field_11278);
        // Levels 8 to 15 give falling flow of level 1 here (8 minus 7), where Minecraft gives
        // falling flow of level 8.
        return level == 0 ? field_11279.method_15729(false) : field_11279.method_15728(8 - Math.min(level, 7), level >= 8);
    }
}
