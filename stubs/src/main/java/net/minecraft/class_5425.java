// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/ServerWorldAccess */
public interface class_5425 extends class_1936 {
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    default void method_30771(class_1297 entity) {}
    /**
     * Always null here, while Minecraft gives the server world.
     */
    default class_3218 method_8410() { return null; }
}
