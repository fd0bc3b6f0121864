// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FlowableFluid */
public abstract class class_3609 extends class_3611 {
    public static class_2758 field_15900 = null;
    public class_3611 method_15750() { return null; }
    public class_3611 method_15751() { return null; }
    protected boolean method_15737(class_1937 world) { return false; }
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {}
    protected int method_15733(class_4538 world) { return 0; }
    protected int method_15739(class_4538 world) { return 0; }
    protected static int method_15741(class_3610 state) { return 0; }
    public class_3610 method_15729(boolean falling) { return null; }
    protected class_3609() {}
}
