// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/WoodType */
public class class_4719 {
    public class_4719() {}
}
