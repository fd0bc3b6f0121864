// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractRedstoneGateBlock */
public abstract class class_2312 extends class_2383 {
    protected class_2312() {}
}
