// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractCandleBlock */
public abstract class class_5540 extends class_2248 {
    protected class_5540() {}
}
