// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LeverBlock */
public class class_2401 extends class_2341 {
    public class_2401() {}
}
