// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/SkinOptionsScreen */
public class class_440 extends class_4667 {
    public class_440() {}
    public class_440(class_437 parent, class_315 gameOptions) {}
}
