// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/LanguageOptionsScreen */
public class class_426 extends class_4667 {
    public class_426() {}
    public class_426(class_437 parent, class_315 options, class_1076 languageManager) {}
}
