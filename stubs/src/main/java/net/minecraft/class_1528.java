// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/boss/WitherEntity */
public class class_1528 extends class_1588 implements class_1603 {
    /**
     * getName gives null in this stub; the game's never does.
     */
    public class_2561 method_5476() { return null; }
    public class_1528() {}
}
