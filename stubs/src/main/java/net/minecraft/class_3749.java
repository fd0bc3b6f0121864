// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LanternBlock */
public class class_3749 extends class_2248 implements class_3737 {
    public static final class_2746 field_16545 = class_2741.field_16561;
    public class_3749() {}
}
