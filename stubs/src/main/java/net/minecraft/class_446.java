// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/VideoOptionsScreen */
public class class_446 extends class_4667 {
    public class_446() {}
    public class_446(class_437 parent, class_310 client, class_315 gameOptions) {}
}
