// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/HungerManager */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5, exhaustion;
    public void method_35218(float exhaustion) { this.exhaustion = exhaustion; }
    public float method_35219() { return exhaustion; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; }
    public int method_7586() { return foodLevel; }
    public class_1702() {}
}
