// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/RespawnAnchorBlock */
public class class_4969 extends class_2248 {
    public class_4969() {}
}
