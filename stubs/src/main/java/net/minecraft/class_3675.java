// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/InputUtil: host, the keyboard is the set of key codes held in this tick. */
public class class_3675 {
    /** Host: the key codes held down until the end of the current client tick. */
    public static final java.util.Set<Integer> HELD = new java.util.HashSet<>();
    public static class_3675.class_306 field_16237 = class_307.field_1668.method_1447(-1);
    /**
     * Ignores the window handle, unlike Minecraft, which asks GLFW whether the key is down.
     */
    public static boolean method_15987(long handle, int code) { return HELD.contains(code); }
    public class_3675() {}

    /** client/util/InputUtil$Key */
    public static class class_306 {
        private final String name;
        private final class_307 type;
        private final int code;
        class_306(String name, class_307 type, int code) { this.name = name; this.type = type; this.code = code; }
        public java.lang.String method_1441() { return name; }
        public class_3675.class_307 method_1442() { return type; }
        public int method_1444() { return code; }
        public class_2561 method_27445() { return class_2561.method_43471(name); }
        public boolean equals(Object o) { return o instanceof class_306 k && k.type == type && k.code == code; }
        public int hashCode() { return type.hashCode() * 31 + code; }
    }

    /** client/util/InputUtil$Type */
    public static enum class_307 {
        field_1668, field_1671, field_1672;
        public class_3675.class_306 method_1447(int code) {
            // Other codes get the bare number: 32 gives key.keyboard.32, where Minecraft gives
            // key.keyboard.space.
            String key = code < 0 ? "unknown" : code >= 65 && code <= 90 || code >= 48 && code <= 57 ? String.valueOf((char) Character.toLowerCase(code))
                    : code >= 290 && code <= 314 ? "f" + (code - 289) : String.valueOf(code);
            return new class_306((this == field_1672 ? "key.mouse." : "key.keyboard.") + key, this, code);
        }
    }
}
