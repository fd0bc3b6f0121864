// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gl/ShaderProgram */
public class class_5944 implements class_3679, java.lang.AutoCloseable {
    public void close() {}
    public class_284 method_34582(java.lang.String name) { return null; }
    public class_5944() {}
}
