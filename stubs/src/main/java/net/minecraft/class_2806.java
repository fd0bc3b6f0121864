// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkStatus */
public class class_2806 {
    public static class_2806 field_12794 = null;
    public static class_2806 field_12795 = null;
    public static class_2806 field_12796 = null;
    public static class_2806 field_12801 = null;
    public static class_2806 field_12803 = null;
    public static class_2806 field_12804 = null;
    public class_2806() {}
}
