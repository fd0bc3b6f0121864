// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluid */
public abstract class class_3611 {
    public class_1792 method_15774() { return null; }
    protected boolean method_15777(class_3610 state, class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return false; }
    protected float method_15784() { return 0; }
    protected class_2680 method_15790(class_3610 state) { return null; }
    public int method_15779(class_3610 state) { return 0; }
    public boolean method_15793(class_3610 state) { return false; }
    protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) {}
    public boolean method_15780(class_3611 fluid) { return false; }
    public int method_15789(class_4538 world) { return 0; }
    protected class_3611() {}
}
