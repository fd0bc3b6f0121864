// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluid */
public abstract class class_3611 {
    public boolean method_15780(class_3611 fluid) { return false; }
    public int method_15789(class_4538 world) { return 0; }
    protected class_3611() {}
}
