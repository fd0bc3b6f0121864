// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/ScreenHandlerProvider */
public interface class_3936<T extends class_1703> {
    T method_17577();
}
