// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/ChestBlockEntity */
public class class_2595 extends class_2621 implements class_2618 {
    public class_2561 method_5476() { return null; }
    public class_2595() {}
}
