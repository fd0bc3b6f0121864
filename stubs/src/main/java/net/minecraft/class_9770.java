// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkGenerationStep: the step that brings a chunk to its target status (the host's steps need no more). */
public record class_9770(class_2806 comp_2803) {
}
