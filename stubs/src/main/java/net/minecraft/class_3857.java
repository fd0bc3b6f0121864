// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/thrown/ThrownItemEntity */
public abstract class class_3857 extends class_1682 implements class_3856 {
    public class_2561 method_5476() { return null; }
    protected class_3857() {}
    /**
     * The item stays null here, unlike Minecraft's tracked item.
     */
    protected class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }
    protected class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) { super(type, owner, world); }
}
