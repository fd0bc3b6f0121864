// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** loot/context/LootContextParameter */
public class class_169<T> {
    /**
     * The game builds a parameter from an identifier; this one takes none.
     */
    public class_169() {}
}
