// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluid */
public abstract class class_3611 {
    protected final class_2689<class_3611, class_3610> field_15905;
    private class_3610 defaultState;
    /**
     * Minecraft's Fluid declares these abstract; this stub instead gives fixed answers (false, 0,
     * a set block or item) to any subclass that leaves them unoverridden.
     */
    public class_1792 method_15774() { return class_1802.field_8162; }
    protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return false; }
    protected float method_15784() { return 0; }
    protected class_2680 method_15790(class_3610 state) { return class_2246.field_10124.method_9564(); }
    public int method_15779(class_3610 state) { return 0; }
    public boolean method_15793(class_3610 state) { return false; }
    protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {}
    public boolean method_15780(class_3611 fluid) { return fluid == this; }
    public int method_15789(class_4538 world) { return 0; }
    /** onScheduledTick: nothing (a flowable fluid flows). */
    protected void method_15778(class_1937 world, class_2338 pos, class_3610 state) {}
    public final class_3610 method_15785() { return defaultState; }
    protected final void method_15781(class_3610 state) { defaultState = state; }
    protected class_3611() {
        class_2689.class_2690<class_3611, class_3610> builder = new class_2689.class_2690<>(this);
        method_15775(builder);
        field_15905 = builder.build(class_3610::new);
        method_15781(field_15905.method_11664());
    }
    public String toString() { return "Fluid{" + class_7923.field_41173.method_10221(this) + "}"; }
    /** getVelocity: no flow (the empty fluid; a flowable fluid's comes from its neighbours). */
    protected class_243 method_15782(class_1922 world, class_2338 pos, class_3610 state) { return class_243.field_1353; }
}
