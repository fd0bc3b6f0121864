// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerInteractionManager */
public class class_3225 {
    class_1934 gameMode = class_1934.field_9215;
    public class_1934 method_14257() { return gameMode; }
    public class_3225(class_3222 player) {}
}
