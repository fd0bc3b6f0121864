// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/ArrowEntity */
public class class_1667 extends class_1665 {
    /**
     * Null here; Minecraft's getName never gives null.
     */
    public class_2561 method_5476() { return null; }
    public class_1667() {}
    public class_1667(class_1299<? extends class_1667> entityType, class_1937 world) { super(entityType, world); }
    public class_1667(class_1937 world, double x, double y, double z, class_1799 stack, class_1799 shotFrom) { super(class_1299.field_6122, x, y, z, world, stack, shotFrom); }
    /** Shot by the owner (a bow's, a mob's). */
    public class_1667(class_1937 world, class_1309 owner, class_1799 stack, class_1799 shotFrom) { super(class_1299.field_6122, owner, world, stack, shotFrom); }
}
