// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/AbstractDonkeyEntity */
public abstract class class_1492 extends class_1496 {
    /**
     * getName gives null in this stub; the game's never does.
     */
    public class_2561 method_5476() { return null; }
    protected class_1492() {}
}
