// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkGenerationStep */
public class class_9770 {
    public class_9770() {}
}
