// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/Mouse */
public class class_312 {
    /**
     * Both always give 0 here; Minecraft gives the cursor's position.
     */
    public double method_1603() { return 0; }
    public double method_1604() { return 0; }
    public class_312() {}
}
