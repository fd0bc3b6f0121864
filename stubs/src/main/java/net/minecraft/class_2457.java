// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/RedstoneWireBlock */
public class class_2457 extends class_2248 {
    public static class_2758 field_11432 = null;
    public class_2457() {}
}
