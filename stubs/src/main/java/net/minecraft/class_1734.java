// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/CraftingResultSlot: taking the result counts what was crafted and uses up one of each grid stack. */
public class class_1734 extends class_1735 {
    private final class_8566 field_7870;
    private final class_1657 field_7868;
    private int field_7869;
    public class_1734(class_1657 player, class_8566 input, class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); field_7868 = player; field_7870 = input; }
    public boolean method_7680(class_1799 stack) { return false; }
    public class_1799 method_7671(int amount) { if (method_7681()) field_7869 += Math.min(amount, method_7677().method_7947()); return super.method_7671(amount); }
    protected void method_7669(class_1799 stack) {
        if (field_7871 instanceof class_1732 unlocker) unlocker.method_7664(field_7868, field_7870.method_51305());
        field_7869 = 0;
    }
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7669(stack);
        // Recipe remainders, like empty buckets, are not returned, unlike Minecraft.
        for (int i = 0; i < field_7870.method_5439(); i++) if (!field_7870.method_5438(i).method_7960()) field_7870.method_5434(i, 1);
    }
}
