// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/TextWidget */
public class class_7842 extends class_8130 {
    public class_7842() {}
    /**
     * These constructors ignore their arguments; the game's widget keeps them.
     */
    public class_7842(int x, int y, int width, int height, class_2561 message, class_327 textRenderer) {}
    public class_7842(int width, int height, class_2561 message, class_327 textRenderer) {}
    public class_7842(class_2561 message, class_327 textRenderer) {}
}
