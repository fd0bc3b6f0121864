// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/MaceItem */
public class class_9362 extends class_1792 {
    public class_9362() {}
}
