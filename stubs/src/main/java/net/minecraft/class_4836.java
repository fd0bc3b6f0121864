// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/PiglinEntity */
public class class_4836 extends class_5418 implements class_3745, class_6067 {
    public class_1309 method_5968() { return null; }
    /**
     * Null here; the game's getName never gives null.
     */
    public class_2561 method_5476() { return null; }
    public class_4836() {}
}
