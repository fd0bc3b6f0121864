// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/LeavesBlock: its distance to the nearest log (#minecraft:logs) through leaves, 1 to 7, kept up to date by a
 * tick a neighbour's change schedules; a natural leaf (not persistent) at 7 decays on a random tick, dropping its loot.
 */
public class class_2397 extends class_2248 implements class_3737 {
    public static final class_2758 field_11199 = class_2758.method_11867("distance", 1, 7);
    public static final class_2746 field_11200 = class_2741.field_12514;
    public class_2397() { this(new class_4970.class_2251()); }
    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11199, 7).method_11657(field_11200, false).method_11657(class_2741.field_12508, false));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11199, field_11200, class_2741.field_12508); }
    /** hasRandomTicks: a natural leaf out of a log's reach. */
    protected boolean method_9542(class_2680 state) { return state.method_11654(field_11199) == 7 && !state.method_11654(field_11200); }
    /** randomTick: such a leaf decays. */
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!method_9542(state)) return;
        method_9497(state, world, pos);
        world.method_8650(pos, false);
    }
    /** scheduledTick: the distance read again from the neighbours. */
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { world.method_8652(pos, method_10300(state, world, pos), 3); }
    /** getStateForNeighborUpdate: a tick is scheduled when the distance may have changed. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        int distance = method_10302(neighborState) + 1;
        // A waterlogged leaf schedules no water tick here, unlike in Minecraft.
        if (distance != 1 || state.method_11654(field_11199) != distance) world.method_39279(pos, this, 1);
        return state;
    }
    /** getPlacementState: a placed leaf is persistent, its distance read from where it goes. */
    public class_2680 method_9605(class_1750 ctx) {
        // Waterlogged always stays false here; Minecraft sets it from the fluid at the spot.
        return method_10300(method_9564().method_11657(field_11200, true), ctx.method_8045(), ctx.method_8037());
    }
    /** updateDistanceFromLogs: one more than the nearest neighbour's (a log's is 0), at most 7. */
    private static class_2680 method_10300(class_2680 state, class_1936 world, class_2338 pos) {
        int distance = 7;
        for (class_2350 d : class_2350.values()) {
            distance = Math.min(distance, method_10302(world.method_8320(pos.method_10093(d))) + 1);
            if (distance == 1) break;
        }
        return state.method_11657(field_11199, distance);
    }
    /** getDistanceFromLog: 0 for a log, a leaf's own distance, else 7. */
    private static int method_10302(class_2680 state) {
        if (state.method_26164(class_3481.field_15475)) return 0;
        return state.method_28498(field_11199) ? state.method_11654(field_11199) : 7;
    }
}
