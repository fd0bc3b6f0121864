// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/TntEntity */
public class class_1541 extends class_1297 implements class_8046 {
    public class_2561 method_5476() { return null; }
    public void method_54455(class_2680 state) {}
    private int fuse = 80;
    public void method_6967(int fuse) { this.fuse = fuse; }
    public int method_6969() { return fuse; }
    /** Tick: the fuse runs down; at its end the TNT is gone in an explosion of power 4. */
    public void method_5773() {
        int left = method_6969() - 1;
        method_6967(left);
        if (left <= 0) {
            method_31472();
            if (!world.method_8608()) world.method_8537(this, x, method_23323(0.0625), z, 4.0F, false, class_1937.class_7867.field_40891);
        } else super.method_5773();
    }
    /** getOwner: the one who lit it (causingEntity). */
    public class_1309 method_6970() { return field_7198; }
    private class_1309 field_7198;
    /** getOwner (Ownable's): the one who lit it. */
    public class_1297 method_24921() { return method_6970(); }
    public class_1541() {}
    public class_1541(class_1299<? extends class_1541> entityType, class_1937 world) { super(entityType, world); }
    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) { super(class_1299.field_6063, world); method_5814(x, y, z); field_7198 = igniter; }
}
