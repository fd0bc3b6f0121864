// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/AbstractPlantBlock: the body of a plant; with no part ahead of it, it becomes the stem's tip again. Bone meal on it
 * grows the tip at the end of its column.
 */
public abstract class class_4864 extends class_4863 implements class_2256 {
    protected class_4864() { super(); }
    protected class_4864(class_4970.class_2251 settings, class_2350 direction, class_265 outlineShape, boolean tickWater) { super(settings, direction, outlineShape, tickWater); }
    protected class_2248 method_24946() { return this; }
    /** copyState: the new state (the body keeps no property of its own). */
    protected class_2680 method_33624(class_2680 from, class_2680 to) { return to; }
    /** isFertilizable: its column ends in the tip, with a space ahead of the tip it may grow into. */
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) {
        java.util.Optional<class_2338> head = method_25960(world, pos, state.method_26204());
        return head.isPresent() && method_24945().method_24949(world.method_8320(head.get().method_10093(field_22507)));
    }
    /** canGrow */
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
    /** grow: the tip grows. */
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        java.util.Optional<class_2338> head = method_25960(world, pos, state.method_26204());
        if (head.isPresent()) {
            class_2680 tip = world.method_8320(head.get());
            ((class_4865) tip.method_26204()).method_9652(world, random, head.get(), tip);
        }
    }
    /** getStemHeadPos: past the body blocks on its way, the tip, if the column ends in one (BlockLocating.findColumnEnd). */
    private java.util.Optional<class_2338> method_25960(class_1922 world, class_2338 pos, class_2248 block) {
        class_2338 at = pos;
        class_2680 state;
        do { at = at.method_10093(field_22507); state = world.method_8320(at); } while (state.method_27852(block));
        return state.method_27852(method_24945()) ? java.util.Optional.of(at) : java.util.Optional.empty();
    }
    /** getStateForNeighborUpdate: its support gone, a tick to break; nothing of the plant ahead, it turns into a tip. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (direction == field_22507.method_10153() && !state.method_26184(world, pos)) world.method_39279(pos, this, 1);
        class_4865 stem = method_24945();
        if (direction == field_22507 && !neighborState.method_27852(this) && !neighborState.method_27852(stem)) return method_33624(state, stem.method_24948(world));
        // The game also schedules a water fluid tick here when field_22508 is set; this stub never
        // does.
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
}
