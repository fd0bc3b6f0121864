// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkGenerationSteps: one step for each status a chunk is generated to. */
public class class_9768 {
    /** GENERATION: the steps of generating a chunk. */
    public static class_9768 field_51900 = new class_9768();
    /** get: the step that brings a chunk to that status. */
    public class_9770 method_60518(class_2806 status) { return new class_9770(status); }
    public class_9768() {}
}
