// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/LecternBlockEntity */
public class class_3722 extends class_2586 implements class_3829, class_3908 {
    /**
     * Null here, where Minecraft gives the lectern's title and opens a lectern menu.
     */
    public class_2561 method_5476() { return null; }
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { return null; }
    public class_3722() {}
}
