// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/BossBarHud */
public class class_337 {
    public class_337() {}
}
