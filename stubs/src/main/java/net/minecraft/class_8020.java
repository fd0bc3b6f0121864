// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/LogoDrawer */
public class class_8020 {
    public class_8020() {}
}
