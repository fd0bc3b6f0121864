// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/DoubleInventory */
public class class_1258 implements class_1263 {
    public boolean method_5405(class_1263 inventory) { return false; }
    public class_1258() {}
    public class_1258(class_1263 first, class_1263 second) {}
}
