// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/ChatOptionsScreen */
public class class_404 extends class_4667 {
    public class_404() {}
    public class_404(class_437 parent, class_315 options) {}
}
