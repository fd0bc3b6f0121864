// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FlowableFluid */
public abstract class class_3609 extends class_3611 {
    public class_3610 method_15729(boolean falling) { return null; }
    protected class_3609() {}
}
