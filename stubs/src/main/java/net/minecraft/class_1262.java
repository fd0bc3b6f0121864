// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/Inventories */
public class class_1262 {
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) { return null; }
    public static class_1799 method_5428(java.util.List<class_1799> stacks, int slot) { return null; }
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {}
    public static class_1799 method_5430(java.util.List<class_1799> stacks, int slot, int amount) { return null; }
    public class_1262() {}
}
