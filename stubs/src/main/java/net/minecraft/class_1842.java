// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** potion/Potion */
public class class_1842 implements class_7695 {
    public class_1842() {}
}
