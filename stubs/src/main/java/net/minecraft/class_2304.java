// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CraftingTableBlock: using it opens the crafting screen over the table's position. */
public class class_2304 extends class_2248 {
    private static final class_2561 field_17362 = class_2561.method_43471("container.crafting");
    public class_2304(class_4970.class_2251 settings) { super(settings); }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        player.method_17355(method_17454(state, world, pos));
        return class_1269.field_21466;
    }
    protected class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) {
        return new class_747((syncId, inventory, player) -> new class_1714(syncId, inventory, class_3914.method_17392(world, pos)), field_17362);
    }
}
