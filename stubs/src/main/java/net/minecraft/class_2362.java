// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FlowerPotBlock */
public class class_2362 extends class_2248 {
    public class_2362() {}
}
