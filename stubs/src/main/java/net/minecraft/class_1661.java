// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/PlayerInventory */
public class class_1661 implements class_1263, class_1275 {
    public class_2371<class_1799> field_7544;
    public int field_7545;
    public class_1657 field_7546;
    public class_2371<class_1799> field_7547;
    public class_2371<class_1799> field_7548;
    public int method_29280(java.util.function.Predicate<class_1799> shouldRemove, int maxCount, class_1263 craftingInventory) { return 0; }
    public boolean method_7367(int slot, class_1799 stack) { return false; }
    public void method_7377(class_1661 other) {}
    public class_2499 method_7384(class_2499 nbtList) { return null; }
    public int method_7390(class_1799 stack) { return 0; }
    public boolean method_7394(class_1799 stack) { return false; }
    public void method_7397(class_2499 nbtList) {}
    public void method_7398(class_1799 stack) {}
    public class_1661() {}
}
