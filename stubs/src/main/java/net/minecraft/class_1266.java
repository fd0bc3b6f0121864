// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/LocalDifficulty */
public class class_1266 {
    public class_1266() {}
}
