// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectUtil */
public class class_1292 {
    public static class_2561 method_5577(class_1293 effect, float multiplier, float tickRate) { return null; }
    public class_1292() {}
}
