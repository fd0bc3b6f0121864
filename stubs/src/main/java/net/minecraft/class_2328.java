// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/DragonEggBlock */
public class class_2328 extends class_2346 {
    public class_2328() {}
}
