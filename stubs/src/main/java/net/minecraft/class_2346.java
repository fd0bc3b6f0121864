// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FallingBlock */
public abstract class class_2346 extends class_2248 implements class_5688 {
    public static boolean method_10128(class_2680 state) { return false; }
    protected class_2346() {}
    public class_2346(class_4970.class_2251 settings) {}
}
