// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/ClientBossBar */
public class class_345 extends class_1259 {
    public class_345() {}
}
