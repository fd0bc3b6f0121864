// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/PickaxeItem */
public class class_1810 extends class_1766 {
    public class_1810() {}
    public class_1810(class_1832 material, class_1792.class_1793 arg1) { super(material, class_3481.field_33715, arg1); }
}
