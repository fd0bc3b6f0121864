// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/TexturedButtonWidget */
public class class_344 extends class_4185 {
    public class_344() {}
}
