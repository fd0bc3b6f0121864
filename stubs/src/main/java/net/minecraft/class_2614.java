// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/HopperBlockEntity */
public class class_2614 extends class_2621 implements class_2615 {
    public class_2561 method_5476() { return null; }
    public static class_1263 method_11250(class_1937 world, class_2338 pos) { return null; }
    public static class_1799 method_11260(class_1263 from, class_1263 to, class_1799 stack, class_2350 side) { return null; }
    public class_2614() {}
}
