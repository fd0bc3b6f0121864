// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/TntEntity */
public class class_1541 extends class_1297 implements class_8046 {
    public class_2561 method_5476() { return null; }
    public void method_54455(class_2680 state) {}
    public void method_6967(int fuse) {}
    public int method_6969() { return 0; }
    public class_1309 method_6970() { return null; }
    public class_1541() {}
    public class_1541(class_1299<? extends class_1541> entityType, class_1937 world) { super(entityType, world); }
    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) { super(null, world); method_5814(x, y, z); }
}
