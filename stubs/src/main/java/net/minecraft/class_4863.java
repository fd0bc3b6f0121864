// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/AbstractPlantPartBlock: a part of a plant growing one way (its stem, the tip, and the plant behind it), with its
 * outline; a part whose support is gone breaks on its scheduled tick.
 */
public abstract class class_4863 extends class_2248 {
    protected final class_2350 field_22507;
    protected final boolean field_22508;
    protected final class_265 field_22497;
    /** getStem */
    protected class_4865 method_24945() { return null; }
    /** getPlant */
    protected class_2248 method_24946() { return null; }
    protected class_4863() { this(new class_4970.class_2251(), class_2350.field_11033, class_259.method_1077(), false); }
    protected class_4863(class_4970.class_2251 settings, class_2350 growthDirection, class_265 outlineShape, boolean tickWater) {
        super(settings);
        field_22507 = growthDirection;
        field_22497 = outlineShape;
        field_22508 = tickWater;
    }
    /** getPlacementState: a tip (at a random age), or the plant's body when a part of it is ahead. */
    public class_2680 method_9605(class_1750 ctx) {
        class_2680 ahead = ctx.method_8045().method_8320(ctx.method_8037().method_10093(field_22507));
        return ahead.method_27852(method_24945()) || ahead.method_27852(method_24946()) ? method_24946().method_9564() : method_24948(ctx.method_8045());
    }
    /** getRandomGrowthState */
    public class_2680 method_24948(class_1936 world) { return method_9564(); }
    /** canPlaceAt: behind it, a part of the plant or a block with a sturdy face toward it. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 behind = pos.method_10093(field_22507.method_10153());
        class_2680 support = world.method_8320(behind);
        // The game first lets the plant refuse the support (canAttachTo); in this stub any support
        // passing these tests holds it.
        return support.method_27852(method_24945()) || support.method_27852(method_24946()) || support.method_26206(world, behind, field_22507);
    }
    /** scheduledTick: broken (with its drops) when it can no longer stay. */
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!state.method_26184(world, pos)) world.method_22352(pos, true);
    }
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return field_22497; }
}
