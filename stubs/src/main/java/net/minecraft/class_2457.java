// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/RedstoneWireBlock */
public class class_2457 extends class_2248 {
    public static final class_2758 field_11432 = class_2758.method_11867("power", 0, 15);
    public class_2457() {}
}
