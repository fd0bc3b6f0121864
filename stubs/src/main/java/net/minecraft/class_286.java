// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BufferRenderer */
public class class_286 {
    /** Host: the programs drawn with (their names) since the host last cleared this; nothing renders. */
    public static final java.util.List<String> drawn = new java.util.ArrayList<>();
    /** drawWithGlobalProgram: the buffer with RenderSystem's program. */
    public static void method_43433(class_9801 buffer) {
        class_5944 program = com.mojang.blaze3d.systems.RenderSystem.getShader();
        if (program != null) drawn.add(program.method_35787());
    }
    public class_286() {}
}
