// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/ChickenEntity */
public class class_1428 extends class_1429 {
    /**
     * Chicken takes no seeds here: this stub keeps the base's isBreedingItem.
     */
    public class_2561 method_5476() { return null; }
    public class_1428() {}
    public class_1428(class_1299<? extends class_1428> type, class_1937 world) { super(type, world); }
}
