// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/IllagerEntity */
public abstract class class_1543 extends class_3763 {
    /**
     * getDisplayName: null here; Minecraft's is never null.
     */
    public class_2561 method_5476() { return null; }
    protected class_1543() {}
}
