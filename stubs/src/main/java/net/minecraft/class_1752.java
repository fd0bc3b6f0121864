// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BoneMealItem */
public class class_1752 extends class_1792 {
    public class_1752() {}
}
