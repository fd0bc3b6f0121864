// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/AbstractPiglinEntity */
public abstract class class_5418 extends class_1588 {
    /**
     * Null here, while Minecraft gives the entity's display name.
     */
    public class_2561 method_5476() { return null; }
    protected class_5418() {}
}
