// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/SpriteContents */
public class class_7764 {
    /**
     * Null in this stub; the game returns the sprite's identifier.
     */
    public class_2960 method_45816() { return null; }
    public class_7764() {}
}
