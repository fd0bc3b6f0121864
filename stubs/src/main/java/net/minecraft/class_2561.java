// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/Text */
public interface class_2561 extends com.mojang.brigadier.Message, class_5348 {
    default java.lang.String getString() { return null; }
    default class_7417 method_10851() { return null; }
    default java.util.List<class_2561> method_10855() { return null; }
    default class_2583 method_10866() { return null; }
    default class_5250 method_27661() { return null; }
    default class_5481 method_30937() { return null; }
    static class_5250 method_43469(java.lang.String key, java.lang.Object... args) { return null; }
    static class_5250 method_43470(java.lang.String string) { return null; }
    static class_5250 method_43471(java.lang.String key) { return null; }
    static class_5250 method_43472(java.lang.String string) { return null; }
    static class_5250 method_43473() { return null; }
    static class_5250 method_48321(java.lang.String key, java.lang.String fallback) { return null; }

    /** text/Text$Serialization */
    public static class class_2562 {
        public static java.lang.String method_10867(class_2561 text, class_7225.class_7874 registries) { return null; }
        public class_2562() {}
    }
}
