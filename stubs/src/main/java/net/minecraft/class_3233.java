// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/ChunkRegion: the chunks around one being generated, as a generation step sees them (the host's steps read none of them). */
public class class_3233 implements class_5281 {
    /**
     * Null here; Minecraft returns the top position for the heightmap.
     */
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    public class_3233() {}
    public class_3233(class_3218 world, class_9762<class_9761> chunks, class_9770 generationStep, class_2791 centerPos) {}
}
