// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/SimpleInventory */
public class class_1277 implements class_1263, class_1737 {
    public class_2371<class_1799> method_54454() { return null; }
    public class_1799 method_5491(class_1799 stack) { return null; }
    public class_1277() {}
    public class_1277(int size) {}
    public class_1277(class_1799... items) {}
}
