// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/Tessellator */
public class class_289 {
    public static class_289 method_1348() { return null; }
    public class_287 method_60827(class_293.class_5596 drawMode, class_293 format) { return null; }
    public class_289() {}
}
