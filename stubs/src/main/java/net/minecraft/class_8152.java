// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Targeter */
public interface class_8152 {
    /**
     * Null by default here; the game's interface leaves it abstract.
     */
    default class_1309 method_5968() { return null; }
}
