// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/AccessibilityOptionsScreen */
public class class_4189 extends class_4667 {
    public class_4189() {}
    public class_4189(class_437 parent, class_315 gameOptions) {}
}
