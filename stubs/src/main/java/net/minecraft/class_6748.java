// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/Blender */
public class class_6748 {
    public static class_6748 method_39336() { return null; }
    public class_6748() {}
}
