// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FacingBlock */
public abstract class class_2318 extends class_2248 {
    protected class_2318() {}
}
