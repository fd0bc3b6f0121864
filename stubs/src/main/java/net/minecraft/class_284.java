// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gl/GlUniform */
public class class_284 extends class_278 implements java.lang.AutoCloseable {
    /**
     * The name, type, count and program are all ignored here, where the game's uniform keeps them.
     */
    public class_284(String name, int dataType, int count, class_3679 program) {}
    public void close() {}
    public class_284() {}
}
