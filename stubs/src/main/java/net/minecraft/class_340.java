// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/DebugHud */
public class class_340 {
    public boolean method_53536() { return false; }
    public class_340() {}
}
