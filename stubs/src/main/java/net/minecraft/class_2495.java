// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtIntArray */
public class class_2495 implements class_2520 {
    public class_2495() {}
}
