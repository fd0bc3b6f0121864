// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/Text */
public interface class_2561 extends com.mojang.brigadier.Message, class_5348 {
    java.lang.String getString();
    class_7417 method_10851();
    java.util.List<class_2561> method_10855();
    class_2583 method_10866();
    default class_5250 method_27661() {
        class_5250 copy = class_5250.method_43477(method_10851()).method_10862(method_10866());
        method_10855().forEach(s -> copy.method_10852(s.method_27661()));
        return copy;
    }
    /**
     * Siblings' styles are lost here; Minecraft keeps each part's own style.
     */
    default class_5481 method_30937() { return class_5481.method_30747(getString(), method_10866()); }
    static class_5250 method_43469(java.lang.String key, java.lang.Object... args) { return class_5250.method_43477(new class_2588(key, null, args)); }
    /** translatableWithFallback */
    static class_5250 method_48322(java.lang.String key, java.lang.String fallback, java.lang.Object... args) { return class_5250.method_43477(new class_2588(key, fallback, args)); }
    static class_5250 method_43470(java.lang.String string) { return class_5250.method_43477(new class_8828.class_2585(string)); }
    static class_5250 method_43471(java.lang.String key) { return method_43469(key); }
    static class_5250 method_43472(java.lang.String string) { return class_5250.method_43477(new class_8828.class_2585(string)); }
    static class_5250 method_43473() { return method_43470(""); }
    static class_5250 method_48321(java.lang.String key, java.lang.String fallback) { return class_5250.method_43477(new class_2588(key, fallback, new Object[0])); }

    /** text/Text$Serialization */
    public static class class_2562 {
        /**
         * Only the plain string here; Minecraft serializes the whole component with its styles and
         * children.
         */
        public static java.lang.String method_10867(class_2561 text, class_7225.class_7874 registries) { return new com.google.gson.JsonPrimitive(text.getString()).toString(); }
    }
}
