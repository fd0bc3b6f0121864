// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ComposterBlock */
public class class_3962 extends class_2248 implements class_3954 {
    public class_3962() {}
}
