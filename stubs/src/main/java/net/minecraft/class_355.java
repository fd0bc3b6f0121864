// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/PlayerListHud */
public class class_355 {
    private class_2561 field_2154;
    public class_355() {}
}
