// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/resource/language/I18n: the language in use (class_2477), its text formatted with the args, else the key. */
public class class_1074 {
    public static java.lang.String method_4662(java.lang.String key, java.lang.Object... args) {
        String format = class_2588.lang().getOrDefault(key, key);
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + format;
        }
    }
    public static boolean method_4663(java.lang.String key) { return class_2477.method_10517().method_4678(key); }
    public class_1074() {}
}
