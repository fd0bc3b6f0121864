// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/TexturedButtonWidget */
public class class_344 extends class_4185 {
    /**
     * The textures are ignored here. Minecraft draws the button with them.
     */
    public class_344(int x, int y, int width, int height, class_8666 textures, class_4185.class_4241 pressAction, class_2561 text) { super(x, y, width, height, text, pressAction, null); }
}
