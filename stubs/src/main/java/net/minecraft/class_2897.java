// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/FlatChunkGenerator */
public class class_2897 extends class_2794 {
    public class_2897() {}
    /**
     * The config is dropped and the biome source is left null, where the game's flat generator
     * builds its layers and biomes from the config.
     */
    public class_2897(class_3232 config) {}
}
