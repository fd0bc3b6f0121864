// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/ZombifiedPiglinEntity */
public class class_1590 extends class_1642 implements class_5354 {
    public class_1309 method_5968() { return null; }
    public class_2561 method_5476() { return null; }
    public class_1590() {}
}
