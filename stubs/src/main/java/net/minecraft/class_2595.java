// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/ChestBlockEntity: 27 slots. */
public class class_2595 extends class_2621 implements class_2618 {
    private class_2371<class_1799> field_11947 = class_2371.method_10213(27, class_1799.field_8037);
    /** getContainerName: the chest's title. */
    protected class_2561 method_17823() { return class_2561.method_43471("container.chest"); }
    public int method_5439() { return 27; }
    protected class_2371<class_1799> method_11282() { return field_11947; }
    protected void method_11281(class_2371<class_1799> inventory) { this.field_11947 = inventory; }
    public class_2595() {}
    public class_2595(class_2338 pos, class_2680 state) { super(class_2591.field_11914, pos, state); }
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) { return class_1707.method_19245(syncId, playerInventory, this); }
}
