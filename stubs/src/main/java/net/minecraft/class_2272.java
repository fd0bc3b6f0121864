// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CakeBlock */
public class class_2272 extends class_2248 {
    public class_2272() {}
}
