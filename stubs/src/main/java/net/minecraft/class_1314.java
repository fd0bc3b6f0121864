// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/PathAwareEntity */
public abstract class class_1314 extends class_1308 {
    /**
     * Gives null in this stub, while Minecraft's display name for an entity is never null.
     */
    public class_2561 method_5476() { return null; }
    protected class_1314() {}
    protected class_1314(class_1299<? extends class_1314> entityType, class_1937 world) { super(entityType, world); }
}
