// Stand-in for Minecraft 1.21.1 (intermediary names): read from data by the host (class_7655).
package net.minecraft;

/** world/gen/chunk/ChunkGeneratorSettings: the parts the host reads (default block and fluid, sea level). */
public record class_5284(class_2680 comp_475, class_2680 comp_476, int comp_479) {
}
