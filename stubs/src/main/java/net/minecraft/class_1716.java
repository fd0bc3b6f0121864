// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/Generic3x3ContainerScreenHandler */
public class class_1716 extends class_1703 {
    public class_1716() {}
    public class_1716(int syncId, class_1661 playerInventory) {}
    public class_1716(int syncId, class_1661 playerInventory, class_1263 inventory) {}
}
