// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ToolItem */
public class class_1831 extends class_1792 {
    public class_1831() {}
    public class_1831(class_1832 material, class_1792.class_1793 settings) { super(settings); }
}
