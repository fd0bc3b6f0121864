// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/FurnaceOutputSlot */
public class class_1719 extends class_1735 {
    public class_1657 field_7818;
    public int field_7819;
    public class_1719() {}
}
