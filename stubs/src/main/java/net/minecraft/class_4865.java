// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/AbstractPlantStemBlock: the growing tip of a plant. Under 25 of age, a random tick grows it (by its chance) one
 * block on its way into a space it may take, the new tip a year older; the tip left behind becomes the plant's body. Bone
 * meal grows it by its growth length.
 */
public abstract class class_4865 extends class_4863 implements class_2256 {
    public static final class_2758 field_22509 = class_2758.method_11867("age", 0, 25);
    private final double field_22510;
    /** chooseStemState: the space it may grow into. */
    protected boolean method_24949(class_2680 state) { return false; }
    /** getGrowthLength (bone meal's blocks). */
    protected int method_26376(class_5819 random) { return 0; }
    protected class_4865() { super(); field_22510 = 0; }
    public class_4865(class_4970.class_2251 settings, class_2350 growthDirection, class_265 outlineShape, boolean tickWater, double growthChance) {
        super(settings, growthDirection, outlineShape, tickWater);
        field_22510 = growthChance;
        method_9590(method_9564().method_11657(field_22509, 0));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_22509); }
    protected class_4865 method_24945() { return this; }
    /** getRandomGrowthState: a tip of a random age under 25. */
    public class_2680 method_24948(class_1936 world) { return method_9564().method_11657(field_22509, world.method_8409().method_43048(25)); }
    /** hasRandomTicks: under the greatest age. */
    protected boolean method_9542(class_2680 state) { return state.method_11654(field_22509) < 25; }
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (state.method_11654(field_22509) < 25 && random.method_43058() < field_22510) {
            class_2338 next = pos.method_10093(field_22507);
            if (method_24949(world.method_8320(next))) world.method_8501(next, method_33626(state, world.field_9229));
        }
    }
    /** isFertilizable: the space ahead is one it may grow into. */
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) { return method_24949(world.method_8320(pos.method_10093(field_22507))); }
    /** canGrow */
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return true; }
    /** grow: getGrowthLength blocks ahead, each while free, a tip a year older than the one before it. */
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        class_2338 next = pos.method_10093(field_22507);
        int age = Math.min(state.method_11654(field_22509) + 1, 25);
        int length = method_26376(random);
        for (int i = 0; i < length && method_24949(world.method_8320(next)); i++) {
            world.method_8501(next, state.method_11657(field_22509, age));
            next = next.method_10093(field_22507);
            age = Math.min(age + 1, 25);
        }
    }
    /** age: one year older. */
    protected class_2680 method_33626(class_2680 state, class_5819 random) { return state.method_11657(field_22509, Math.min(25, state.method_11654(field_22509) + 1)); }
    /** copyState: the body's state (it keeps no age). */
    protected class_2680 method_33625(class_2680 from, class_2680 to) { return to; }
    /** getStateForNeighborUpdate: its support gone, a tick to break; with a part of the plant grown ahead, it becomes the body. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        if (direction == field_22507.method_10153() && !state.method_26184(world, pos)) world.method_39279(pos, this, 1);
        if (direction == field_22507 && (neighborState.method_27852(this) || neighborState.method_27852(method_24946()))) return method_33625(state, method_24946().method_9564());
        // The game also schedules a water fluid tick here when field_22508 is set; this stub never
        // does.
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
}
