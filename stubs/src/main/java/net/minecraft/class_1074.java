// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/resource/language/I18n */
public class class_1074 {
    public static java.lang.String method_4662(java.lang.String key, java.lang.Object... args) { return null; }
    public static boolean method_4663(java.lang.String key) { return false; }
    public class_1074() {}
}
