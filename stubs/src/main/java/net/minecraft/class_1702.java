// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/HungerManager */
public class class_1702 {
    public void method_35218(float exhaustion) {}
    public float method_35219() { return 0; }
    public void method_7580(int foodLevel) {}
    public void method_7581(float saturationLevel) {}
    public int method_7586() { return 0; }
    public class_1702() {}
}
