// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LanternBlock */
public class class_3749 extends class_2248 implements class_3737 {
    public static class_2746 field_16545 = null;
    public class_3749() {}
}
