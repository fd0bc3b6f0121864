// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/MerchantEntity */
public abstract class class_3988 extends class_1296 implements class_6067 {
    /**
     * Gives null in this stub; Minecraft gives the entity's name.
     */
    public class_2561 method_5476() { return null; }
    protected class_3988() {}
}
