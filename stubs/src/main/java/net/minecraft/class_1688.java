// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/AbstractMinecartEntity */
public abstract class class_1688 extends class_8836 {
    /**
     * Gives null here; the game's entities always give a name text.
     */
    public class_2561 method_5476() { return null; }
    protected class_1688() {}
}
