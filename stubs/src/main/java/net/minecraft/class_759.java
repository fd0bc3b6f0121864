// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/item/HeldItemRenderer */
public class class_759 {
    public class_759() {}
}
