// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BlockState */
public class class_2680 extends class_4970.class_4971 {
    public class_2680() {}
}
