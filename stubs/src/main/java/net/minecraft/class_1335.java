// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/MoveControl */
public class class_1335 implements class_6035 {
    public void method_6239(double x, double y, double z, double speed) {}
    public class_1335() {}
}
