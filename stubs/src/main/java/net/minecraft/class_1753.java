// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BowItem */
public class class_1753 extends class_1811 {
    public class_1753() {}
    public class_1753(class_1792.class_1793 settings) {}
}
