// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/TypedActionResult */
public class class_1271<T> {
    public static <T> class_1271<T> method_22427(T data) { return null; }
    public static <T> class_1271<T> method_22428(T data) { return null; }
    public static <T> class_1271<T> method_22430(T data) { return null; }
    public static <T> class_1271<T> method_22431(T data) { return null; }
    public static <T> class_1271<T> method_29237(T data, boolean swingHand) { return null; }
    public class_1269 method_5467() { return null; }
    public class_1271() {}
}
