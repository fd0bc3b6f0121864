// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/WallMountedBlock */
public abstract class class_2341 extends class_2383 {
    protected class_2341() {}
}
