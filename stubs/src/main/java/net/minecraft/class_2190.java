// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractSkullBlock */
public abstract class class_2190 extends class_2237 implements class_5151 {
    protected class_2190() {}
}
