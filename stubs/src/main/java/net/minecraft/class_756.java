// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/item/BuiltinModelItemRenderer */
public class class_756 {
    public class_756() {}
}
