// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/Slot */
public class class_1735 {
    public class_1263 field_7871;
    public int field_7872;
    public int field_7873;
    public int field_7874;
    public int method_34266() { return 0; }
    public void method_48931(class_1799 stack, class_1799 previousStack) {}
    public void method_53512(class_1799 stack) {}
    public void method_7667(class_1657 player, class_1799 stack) {}
    public void method_7668() {}
    public void method_7673(class_1799 stack) {}
    public boolean method_7674(class_1657 playerEntity) { return false; }
    public int method_7675() { return 0; }
    public int method_7676(class_1799 stack) { return 0; }
    public class_1799 method_7677() { return null; }
    public com.mojang.datafixers.util.Pair method_7679() { return null; }
    public boolean method_7680(class_1799 stack) { return false; }
    public boolean method_7681() { return false; }
    public boolean method_7682() { return false; }
    public class_1735() {}
    public class_1735(class_1263 inventory, int index, int x, int y) {}
}
