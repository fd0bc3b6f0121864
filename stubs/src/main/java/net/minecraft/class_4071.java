// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/Overlay */
public abstract class class_4071 implements class_4068 {
    protected class_4071() {}
}
