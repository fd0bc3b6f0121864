// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ToolItem */
public class class_1831 extends class_1792 {
    public class_1831() {}
    /** The material's durability is the tool's max damage. */
    public class_1831(class_1832 material, class_1792.class_1793 settings) { super(settings.method_7895(material.method_8025())); }
}
