// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/Resource */
public class class_3298 {
    public class_3298() {}
}
