// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/WaterCreatureEntity */
public abstract class class_1480 extends class_1314 {
    public class_2561 method_5476() { return null; }
    public static boolean method_38986(class_1299<? extends class_1480> type, class_1936 world, class_3730 reason, class_2338 pos, class_5819 random) { return false; }
    protected class_1480() {}
    protected class_1480(class_1299<? extends class_1480> entityType, class_1937 world) { super(entityType, world); }
}
