// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/TallBlockItem */
public class class_1765 extends class_1747 {
    public class_1765() {}
    public class_1765(class_2248 block, class_1792.class_1793 settings) { super(block, settings); }
}
