// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/SimpleNamedScreenHandlerFactory */
public class class_747 implements class_3908 {
    private class_1270 baseFactory;
    private class_2561 name;
    public class_2561 method_5476() { return name; }
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { return baseFactory == null ? null : baseFactory.createMenu(syncId, playerInventory, player); }
    /**
     * Minecraft has no constructor without a base factory and name.
     */
    public class_747() {}
    public class_747(class_1270 baseFactory, class_2561 name) { this.baseFactory = baseFactory; this.name = name; }
}
