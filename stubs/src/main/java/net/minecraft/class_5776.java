// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/GlowSquidEntity */
public class class_5776 extends class_1477 {
    /**
     * Always null here; Minecraft returns the entity's name text.
     */
    public class_2561 method_5476() { return null; }
    public class_5776() {}
}
