// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/PlayerScreenHandler */
public class class_1723 extends class_1729 {
    public static class_2960 field_21668 = null;
    public static class_2960 field_21669 = null;
    public static class_2960 field_21670 = null;
    public static class_2960 field_21671 = null;
    public static class_2960 field_21672 = null;
    public class_8566 method_29281() { return null; }
    /** canUse: the player's own inventory always is. */
    public boolean method_7597(class_1657 player) { return true; }
    public class_1723() {}
    /** Host: the player's slots in vanilla's order: crafting result and grid (0-4), armour (5-8), main (9-35), hotbar (36-44), offhand (45). */
    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        class_1277 crafting = new class_1277(5);
        method_7621(new class_1735(crafting, 0, 154, 28));
        for (int i = 0; i < 4; i++) method_7621(new class_1735(crafting, i + 1, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // Plain slots accept any item here; the game's armour slots take only matching equipment.
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        for (int i = 0; i < 27; i++) method_7621(new class_1735(inventory, i + 9, 8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
        method_7621(new class_1735(inventory, 40, 77, 62));
    }
}
