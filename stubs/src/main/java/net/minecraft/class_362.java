// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/AbstractParentElement */
public abstract class class_362 implements class_4069 {
    protected class_362() {}
}
