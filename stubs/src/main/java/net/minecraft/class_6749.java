// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/BlendingData */
public class class_6749 {
    public class_6749() {}
}
