// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/Keyboard */
public class class_309 {
    /** setClipboard: GLFW's clipboard of the client's window takes the text (an empty text leaves it). */
    public void method_1455(java.lang.String clipboard) {
        if (!clipboard.isEmpty()) org.lwjgl.glfw.GLFW.glfwSetClipboardString(class_310.method_1551().method_22683().method_4490(), clipboard);
    }
    public class_309() {}
}
