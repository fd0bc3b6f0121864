// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/NbtComponent */
public class class_9279 {
    public static class_9279 field_49302 = null;
    public boolean method_57450(java.lang.String key) { return false; }
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, java.util.function.Consumer<class_2487> nbtSetter) {}
    public static void method_57453(class_9331<class_9279> type, class_1799 stack, class_2487 nbt) {}
    public static class_9279 method_57456(class_2487 nbt) { return null; }
    public class_2487 method_57461() { return null; }
    public class_9279() {}
}
