// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/ScreenshotRecorder */
public class class_318 {
    /**
     * Null here; Minecraft returns the captured image.
     */
    public static class_1011 method_1663(class_276 framebuffer) { return null; }
    public static void method_22690(java.io.File gameDirectory, java.lang.String fileName, class_276 framebuffer, java.util.function.Consumer<class_2561> messageReceiver) {}
    public class_318() {}
}
