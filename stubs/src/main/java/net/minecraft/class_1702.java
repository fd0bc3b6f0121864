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

    // Eating, exhaustion and the hunger tick.
    private int foodTickTimer;
    public void method_7583(float exhaustion) { this.exhaustion = Math.min(this.exhaustion + exhaustion, 40.0F); }
    public void method_7579(class_4174 food) { method_59684(food.comp_2491(), food.comp_2492()); }
    private void method_59684(int nutrition, float saturation) {
        foodLevel = Math.clamp(nutrition + foodLevel, 0, 20);
        saturationLevel = Math.clamp(saturation + saturationLevel, 0.0F, (float) foodLevel);
    }
    public boolean method_7587() { return foodLevel < 20; }
    public float method_7589() { return saturationLevel; }
    /** update (the player tick): exhaustion costs saturation, then food; a fed player heals (when canFoodHeal). */
    public void method_7588(class_1657 player) {
        if (exhaustion > 4.0F) {
            exhaustion -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // Minecraft also requires the naturalRegeneration game rule for this healing; this stub
        // ignores it.
        if (saturationLevel > 0.0F && player.method_7317() && foodLevel >= 20) {
            if (++foodTickTimer >= 10) { float f = Math.min(saturationLevel, 6.0F); player.method_6025(f / 6.0F); player.method_7322(f); foodTickTimer = 0; }
        } else if (foodLevel >= 18 && player.method_7317()) {
            if (++foodTickTimer >= 80) { player.method_6025(1.0F); player.method_7322(6.0F); foodTickTimer = 0; }
        } else {
            // Minecraft instead starves a player with no food every 80 ticks; this stub only
            // resets the timer.
            foodTickTimer = 0;
        }
    }
}
