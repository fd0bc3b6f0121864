// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/AbstractFurnaceScreen */
public abstract class class_489<T> extends class_465<T> implements class_518 {
    protected class_489() {}
}
