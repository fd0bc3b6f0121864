// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/AbstractTextWidget */
public abstract class class_8130 extends class_339 {
    protected class_8130() {}
}
