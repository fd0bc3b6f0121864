// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/PassiveEntity */
public abstract class class_1296 extends class_1314 {
    public class_2561 method_5476() { return null; }
    public class_1296 method_5613(class_3218 world, class_1296 entity) { return null; }
    public void method_5614(int age) {}
    protected class_1296() {}
    protected class_1296(class_1299<? extends class_1296> entityType, class_1937 world) { super(entityType, world); }
}
