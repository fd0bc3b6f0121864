// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CampfireBlock */
public class class_3922 extends class_2237 implements class_3737 {
    public static class_2746 field_17352 = null;
    public static class_2746 field_17353 = null;
    public class_3922() {}
}
