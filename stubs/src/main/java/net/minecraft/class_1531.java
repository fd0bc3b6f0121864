// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/ArmorStandEntity */
public class class_1531 extends class_1309 {
    /**
     * The marker flag is dropped here and reads false below, unlike Minecraft, which stores and
     * returns it.
     */
    private void method_6902(boolean marker) {}
    public class_2561 method_5476() { return null; }
    public static class_5132.class_5133 method_55745() { return class_1309.method_26827(); }
    public boolean method_6912() { return false; }
    public class_1531() {}
    public class_1531(class_1299<? extends class_1531> entityType, class_1937 world) { super(entityType, world); }
    public class_1531(class_1937 world, double x, double y, double z) { super(class_1299.field_6131, world); method_5814(x, y, z); }
}
