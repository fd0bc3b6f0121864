// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/Blender */
public class class_6748 {
    private static final class_6748 field_35501 = new class_6748();
    /** getNoBlending: the blender that blends nothing. */
    public static class_6748 method_39336() { return field_35501; }
    public class_6748() {}
}
