// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/TitleScreen */
public class class_442 extends class_437 {
    public class_442() {}
    public class_442(boolean doBackgroundFade) {}
    public class_442(boolean doBackgroundFade, class_8020 logoDrawer) {}
}
