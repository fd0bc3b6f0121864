// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/Tessellator */
public class class_289 {
    // Host: nothing renders; a buffer that takes the vertices and draws nothing.
    private static final class_289 INSTANCE = new class_289();
    public static class_289 method_1348() { return INSTANCE; }
    public class_287 method_60827(class_293.class_5596 drawMode, class_293 format) { return new class_287(); }
    public class_289() {}
}
