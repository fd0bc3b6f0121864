// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/LoomScreenHandler */
public class class_1726 extends class_1703 {
    public class_1726() {}
}
