// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/VanillaDataPackProvider */
public class class_3286 {
    /**
     * Gives null here; Minecraft builds a pack manager.
     */
    public static class_3283 method_45285(class_32.class_5143 session) { return null; }
    public class_3286() {}
}
