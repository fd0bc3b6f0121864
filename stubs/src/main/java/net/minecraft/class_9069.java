// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/ArmadilloEntity */
public class class_9069 extends class_1429 {
    /**
     * Null here, unlike Minecraft, which builds the entity's display name.
     */
    public class_2561 method_5476() { return null; }
    public class_9069() {}
}
