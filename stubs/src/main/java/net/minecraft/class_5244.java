// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenTexts */
public class class_5244 {
    /**
     * Both texts are null here, while in Minecraft they hold fixed translated texts.
     */
    public static class_2561 field_33849 = null;
    public static class_2561 field_41874 = null;
    public class_5244() {}
}
