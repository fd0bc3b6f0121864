// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/world/ServerChunkLoadingManager */
public class class_3898 extends class_3977 {
    boolean method_38783(class_1923 pos) { return false; }
    public void method_49421(java.util.List<class_2791> chunks) {}
    public class_3898() {}
    /** Host: the world's kept blocks stand for its saved chunks. */
    class_3898(class_3218 world) { super(world); }
}
