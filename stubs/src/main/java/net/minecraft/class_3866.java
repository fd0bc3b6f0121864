// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/FurnaceBlockEntity: smelts by the smelting recipes. */
public class class_3866 extends class_2609 {
    public class_3866(class_2338 pos, class_2680 state) { super(class_2591.field_11903, pos, state, class_3956.field_17546); }
    protected class_2561 method_17823() { return class_2561.method_43471("container.furnace"); }
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) { return new class_3858(syncId, playerInventory, this, field_17374); }
}
