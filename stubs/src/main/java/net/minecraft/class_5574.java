// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/EntityList */
public class class_5574 {
    public class_5574() {}
}
