// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/CraftingResultSlot */
public class class_1734 extends class_1735 {
    public class_1657 field_7868;
    public int field_7869;
    public class_8566 field_7870;
    public class_1734() {}
}
