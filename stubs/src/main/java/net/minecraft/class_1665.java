// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/PersistentProjectileEntity */
public abstract class class_1665 extends class_1676 {
    private void method_7451(byte level) {}
    private it.unimi.dsi.fastutil.ints.IntOpenHashSet field_7590;
    public class_2561 method_5476() { return null; }
    public class_1665.class_1666 field_7572;
    public boolean field_7588;
    protected class_1799 method_57314() { return null; }
    public void method_7438(double damage) {}
    public void method_7439(boolean critical) {}
    public boolean method_7443() { return false; }
    public byte method_7447() { return 0; }
    public double method_7448() { return 0; }
    protected class_1665() {}
    protected class_1665(class_1299<? extends class_1665> entityType, class_1937 world) { super(entityType, world); }
    public class_1665(class_1299<? extends class_1665> type, double x, double y, double z, class_1937 world, class_1799 stack, class_1799 weapon) {}
    public class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world, class_1799 stack, class_1799 shotFrom) {}

    /** entity/projectile/PersistentProjectileEntity$PickupPermission */
    public static enum class_1666 {
        field_7592, field_7593, field_7594;
    }
}
