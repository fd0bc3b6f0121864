// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/TntMinecartEntity */
public class class_1701 extends class_1688 {
    /**
     * Gives null here; the game's entities always give a name text.
     */
    public class_2561 method_5476() { return null; }
    public class_1701() {}
}
