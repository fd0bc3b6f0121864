// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkGenerationSteps */
public class class_9768 {
    public static class_9768 field_51900 = null;
    public class_9770 method_60518(class_2806 status) { return null; }
    public class_9768() {}
}
