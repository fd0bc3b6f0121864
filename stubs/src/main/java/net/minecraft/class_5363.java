// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/dimension/DimensionOptions */
public class class_5363 {
    public static class_5321<class_5363> field_25412 = null;
    public class_2794 comp_1013;
    public class_2794 comp_1013() { return null; }
    public class_5363() {}
}
