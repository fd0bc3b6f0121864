// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/RavagerEntity */
public class class_1584 extends class_3763 {
    /**
     * getDisplayName: null here; Minecraft's is never null.
     */
    public class_2561 method_5476() { return null; }
    public class_1584() {}
}
