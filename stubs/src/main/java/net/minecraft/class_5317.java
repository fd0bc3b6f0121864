// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/WorldPresets */
public class class_5317 {
    /**
     * Null here, while in Minecraft this holds the default world preset's key.
     */
    public static class_5321<class_7145> field_25054 = null;
    public class_5317() {}
}
