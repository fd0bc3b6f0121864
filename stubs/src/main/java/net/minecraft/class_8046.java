// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Ownable */
public interface class_8046 {
    /**
     * Null by default here; the game's interface leaves it abstract.
     */
    default class_1297 method_24921() { return null; }
}
