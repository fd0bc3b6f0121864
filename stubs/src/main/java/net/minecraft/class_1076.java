// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/resource/language/LanguageManager */
public class class_1076 {
    public class_1076() {}
}
