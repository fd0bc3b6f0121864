// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/StructureWorldAccess */
public interface class_5281 extends class_5425 {
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    /**
     * Always 0 here, while Minecraft gives the world's seed.
     */
    default long method_8412() { return 0; }
}
