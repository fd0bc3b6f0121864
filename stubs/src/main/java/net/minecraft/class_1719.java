// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/FurnaceOutputSlot: taking the output counts what was smelted. */
public class class_1719 extends class_1735 {
    private final class_1657 field_7818;
    private int field_7819;
    public class_1719(class_1657 player, class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); field_7818 = player; }
    public boolean method_7680(class_1799 stack) { return false; }
    public class_1799 method_7671(int amount) { if (method_7681()) field_7819 += Math.min(amount, method_7677().method_7947()); return super.method_7671(amount); }
    public void method_7667(class_1657 player, class_1799 stack) { method_7669(stack); super.method_7667(player, stack); }
    /**
     * The game also grants the smelting experience here; this stub only resets the count.
     */
    protected void method_7669(class_1799 stack) { field_7819 = 0; }
}
