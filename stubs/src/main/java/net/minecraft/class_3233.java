// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/ChunkRegion: the chunks around one being generated, as a generation step sees them. */
public class class_3233 implements class_5281 {
    private class_3218 field_14093;
    private class_9762<class_9761> field_14098;
    private class_9770 field_51876;
    private class_2791 field_28557;
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    public class_3233() {}
    public class_3233(class_3218 world, class_9762<class_9761> chunks, class_9770 generationStep, class_2791 centerPos) {
        this.field_14093 = world;
        this.field_14098 = chunks;
        this.field_51876 = generationStep;
        this.field_28557 = centerPos;
    }
}
