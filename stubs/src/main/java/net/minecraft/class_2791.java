// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/Chunk */
public abstract class class_2791 implements class_1922, class_4543.class_4544, class_8527, class_2810 {
    /**
     * Null here, as are the sections below; Minecraft returns the chunk's own position and
     * sections.
     */
    public class_1923 method_12004() { return null; }
    public int method_12005(class_2902.class_2903 type, int x, int z) { return 0; }
    public class_2826[] method_12006() { return null; }
    public void method_12008(boolean needsSaving) {}
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) { return null; }
    public java.util.Map method_12016() { return null; }
    public void method_12034(java.util.Map structureStarts) {}
    public void method_38257(class_6780 biomeSupplier, class_6544.class_6552 sampler) {}
    public class_2826 method_38259(int yIndex) { return null; }
    protected class_2791() {}
}
