// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FlowableFluid */
public abstract class class_3609 extends class_3611 {
    public static final class_2746 field_15902 = class_2746.method_11825("falling");
    public static final class_2758 field_15900 = class_2758.method_11867("level", 1, 8);
    public class_3611 method_15750() { return null; }
    public class_3611 method_15751() { return null; }
    protected boolean method_15737(class_1937 world) { return false; }
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {}
    protected int method_15733(class_4538 world) { return 0; }
    protected int method_15739(class_4538 world) { return 0; }
    protected static int method_15741(class_3610 state) { return state.method_15771() ? 0 : 8 - Math.min(state.method_15772().method_15779(state), 8) + (state.method_11654(field_15902) ? 8 : 0); }
    protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { builder.method_11667(field_15902); }
    public class_3610 method_15728(int level, boolean falling) { return method_15750().method_15785().method_11657(field_15900, level).method_11657(field_15902, falling); }
    public class_3610 method_15729(boolean falling) { return method_15751().method_15785().method_11657(field_15902, falling); }
    protected class_3609() {}
    /**
     * getVelocity: toward the lower neighbours of the same fluid (or empty ones over it): each horizontal side adds its
     * direction times the height difference; normalized.
     */
    protected class_243 method_15782(class_1922 world, class_2338 pos, class_3610 state) {
        double dx = 0.0, dz = 0.0;
        float own = state.method_15761() / 9.0F;
        for (class_2350 side : new class_2350[] {class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039}) {
            class_2338 at = pos.method_10093(side);
            class_3610 there = world.method_8316(at);
            if (!there.method_15769() && !there.method_15772().method_15780(this)) continue;
            float height = there.method_15761() / 9.0F, drop = 0.0F;
            if (height == 0.0F) {
                if (!world.method_8320(at).method_26220(world, at).method_1110()) continue;
                class_3610 below = world.method_8316(at.method_10074());
                if ((below.method_15769() || below.method_15772().method_15780(this)) && (height = below.method_15761() / 9.0F) > 0.0F) drop = own - (height - 0.8888889F);
            } else {
                drop = own - height;
            }
            dx += side.method_10148() * drop;
            dz += side.method_10165() * drop;
        }
        return new class_243(dx, 0.0, dz).method_1029();
    }
}
