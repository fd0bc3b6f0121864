// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/SnifferEntity */
public class class_8153 extends class_1429 {
    /**
     * Null in this stub; the game's entity always returns a name.
     */
    public class_2561 method_5476() { return null; }
    public class_8153() {}
}
