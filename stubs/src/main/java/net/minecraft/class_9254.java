// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/BoggedEntity */
public class class_9254 extends class_1547 implements class_5147 {
    /**
     * Null here, while Minecraft always gives a name.
     */
    public class_2561 method_5476() { return null; }
    public class_9254() {}
}
