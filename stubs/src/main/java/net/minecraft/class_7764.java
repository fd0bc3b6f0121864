// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/SpriteContents */
public class class_7764 {
    public class_7764() {}
}
