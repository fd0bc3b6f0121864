// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractPlantBlock: the body of a plant; with no part ahead of it, it becomes the stem's tip again. */
public abstract class class_4864 extends class_4863 {
    protected class_4864() { super(); }
    protected class_4864(class_4970.class_2251 settings, class_2350 direction, class_265 outlineShape, boolean tickWater) { super(settings, direction, outlineShape, tickWater); }
    protected class_2248 method_24946() { return this; }
    /** copyState: the new state (the body keeps no property of its own). */
    protected class_2680 method_33624(class_2680 from, class_2680 to) { return to; }
    /** getStateForNeighborUpdate: its support gone, a tick to break; nothing of the plant ahead, it turns into a tip. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (direction == field_22507.method_10153() && !state.method_26184(world, pos)) world.method_39279(pos, this, 1);
        class_4865 stem = method_24945();
        if (direction == field_22507 && !neighborState.method_27852(this) && !neighborState.method_27852(stem)) return method_33624(state, stem.method_24948(world));
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
}
