// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/PatrolEntity */
public abstract class class_3732 extends class_1588 {
    /**
     * Null here, where Minecraft gives the entity's display name.
     */
    public class_2561 method_5476() { return null; }
    protected class_3732() {}
}
