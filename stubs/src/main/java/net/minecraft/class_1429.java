// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/AnimalEntity */
public abstract class class_1429 extends class_1296 {
    public class_2561 method_5476() { return null; }
    public static boolean method_20663(class_1299<? extends class_1429> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) { return false; }
    public void method_24650(class_3218 world, class_1429 other) {}
    public void method_49794(class_3218 world, class_1429 other, class_1296 baby) {}
    public class_3222 method_6478() { return null; }
    public boolean method_6481(class_1799 stack) { return false; }
    protected class_1429() {}
    protected class_1429(class_1299<? extends class_1429> entityType, class_1937 world) { super(entityType, world); }
}
