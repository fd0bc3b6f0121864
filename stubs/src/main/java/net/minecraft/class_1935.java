// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemConvertible */
public interface class_1935 {
    /**
     * Gives null here, where each Minecraft implementer returns its item.
     */
    default class_1792 method_8389() { return null; }
}
