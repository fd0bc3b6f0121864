// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractSignBlock */
public abstract class class_2478 extends class_2237 implements class_3737 {
    protected class_2478() {}
}
