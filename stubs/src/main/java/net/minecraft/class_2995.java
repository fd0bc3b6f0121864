// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/ServerScoreboard */
public class class_2995 extends class_269 {
    public class_2995() {}
}
