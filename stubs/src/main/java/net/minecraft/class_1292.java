// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectUtil */
public class class_1292 {
    /**
     * Null here; Minecraft formats the time left as text.
     */
    public static class_2561 method_5577(class_1293 effect, float multiplier, float tickRate) { return null; }
    /** hasWaterBreathing: the water breathing or the conduit power effect. */
    public static boolean method_5574(class_1309 entity) { return entity.method_6059(class_1294.field_5923) || entity.method_6059(class_1294.field_5927); }
    public class_1292() {}
}
