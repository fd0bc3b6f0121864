// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SweetBerryBushBlock */
public class class_3830 extends class_2261 implements class_2256 {
    public class_3830() {}
}
