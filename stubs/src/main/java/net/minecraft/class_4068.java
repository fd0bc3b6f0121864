// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/Drawable */
public interface class_4068 {
    default void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}
}
