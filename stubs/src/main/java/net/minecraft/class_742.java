// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/AbstractClientPlayerEntity */
public abstract class class_742 extends class_1657 {
    public class_2561 method_5476() { return null; }
    public class_8685 method_52814() { return null; }
    public float method_3118() { return 1.0F; }
    protected class_742() {}
}
