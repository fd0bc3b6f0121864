// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/FallingBlockEntity */
public class class_1540 extends class_1297 {
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) { return null; }
    public class_2561 method_5476() { return null; }
    public class_1540() {}
}
