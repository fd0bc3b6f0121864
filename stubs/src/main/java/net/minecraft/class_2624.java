// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/LockableContainerBlockEntity */
public abstract class class_2624 extends class_2586 implements class_1263, class_3908, class_1275 {
    public class_2561 method_5476() { return null; }
    protected void method_11281(class_2371<class_1799> inventory) {}
    protected class_2371<class_1799> method_11282() { return null; }
    protected class_2561 method_17823() { return null; }
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) { return null; }
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { return null; }
    protected class_2624() {}
    protected class_2624(class_2591<?> blockEntityType, class_2338 blockPos, class_2680 blockState) {}
}
