// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** potion/Potions */
public class class_1847 {
    public static class_6880<class_1842> field_8991 = null;
    public class_1847() {}
}
