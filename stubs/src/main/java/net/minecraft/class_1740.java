// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorMaterials */
public class class_1740 {
    public static class_6880<class_1741> field_7897 = null;
    public class_1740() {}
}
