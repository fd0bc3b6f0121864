// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/GeneratorOptions */
public class class_5285 {
    public class_5285() {}
    /**
     * Seed and flags are dropped here, while Minecraft keeps them for world creation.
     */
    public class_5285(long seed, boolean generateStructures, boolean bonusChest) {}
    public class_5285(long seed, boolean generateStructures, boolean bonusChest, java.util.Optional legacyCustomOptions) {}
}
