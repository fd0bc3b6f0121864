// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenHandlerContext */
public interface class_3914 {
    public static final class_3914 field_17304 = null;
    static class_3914 method_17392(class_1937 world, class_2338 pos) { return null; }
    default void method_17393(java.util.function.BiConsumer<class_1937, class_2338> function) {}
    default <T> T method_17396(java.util.function.BiFunction<class_1937, class_2338, T> getter, T defaultValue) { return null; }
}
