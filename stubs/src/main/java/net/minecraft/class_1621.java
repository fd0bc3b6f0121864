// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/SlimeEntity */
public class class_1621 extends class_1308 implements class_1569 {
    public class_2561 method_5476() { return null; }
    /**
     * getSize is always 0 here; Minecraft's slimes are at least size 1.
     */
    public int method_7152() { return 0; }
    public class_1621() {}
}
