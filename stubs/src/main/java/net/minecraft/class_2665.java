// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PistonBlock */
public class class_2665 extends class_2318 {
    public class_2665() {}
}
