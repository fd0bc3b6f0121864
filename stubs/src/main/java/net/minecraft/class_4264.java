// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/PressableWidget */
public abstract class class_4264 extends class_339 {
    public void method_25306() {}
    public class_4264(int x, int y, int width, int height, class_2561 message) {}
}
