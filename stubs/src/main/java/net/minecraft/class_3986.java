// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/TraderLlamaEntity */
public class class_3986 extends class_1501 {
    /**
     * Gives null in this stub; Minecraft gives the entity's name.
     */
    public class_2561 method_5476() { return null; }
    public class_3986() {}
}
