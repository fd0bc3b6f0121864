// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/PigEntity */
public class class_1452 extends class_1429 {
    /**
     * Pig takes no carrots, potatoes or beetroots here: this stub keeps the base's isBreedingItem.
     */
    public class_2561 method_5476() { return null; }
    public class_1452() {}
    public class_1452(class_1299<? extends class_1452> entityType, class_1937 world) { super(entityType, world); }
}
