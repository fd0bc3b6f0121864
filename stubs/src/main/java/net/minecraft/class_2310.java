// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/HorizontalConnectingBlock */
public class class_2310 extends class_2248 implements class_3737 {
    public class_2310() {}
}
