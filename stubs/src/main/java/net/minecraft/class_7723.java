// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/dimension/DimensionOptionsRegistryHolder */
public class class_7723 {
    /**
     * Null in this stub; the game's method returns a holder.
     */
    public class_7723 method_45522(class_5455 dynamicRegistryManager, class_2794 chunkGenerator) { return null; }
    public class_7723() {}
}
