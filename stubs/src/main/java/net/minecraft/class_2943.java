// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/data/TrackedDataHandlerRegistry */
public class class_2943 {
    /**
     * Each handler is null here, where the game's registry holds real ones.
     */
    public static class_2941 field_13313 = null;
    public static class_2941 field_13323 = null;
    public static class_2941 field_13324 = null;
    public static class_2941 field_13326 = null;
    public static class_2941 field_13327 = null;
    public class_2943() {}
}
