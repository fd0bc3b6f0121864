// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/raid/RaiderEntity */
public abstract class class_3763 extends class_3732 {
    /**
     * Null here, where Minecraft gives the entity's display name.
     */
    public class_2561 method_5476() { return null; }
    protected class_3763() {}
}
