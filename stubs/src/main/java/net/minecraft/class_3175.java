// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/SimpleBlockFeatureConfig: {"to_place": a block state provider}. */
public record class_3175(class_4651 comp_156) implements class_3037 {
    /**
     * Any use throws here; Minecraft's codec reads and writes the config.
     */
    public static com.mojang.serialization.Codec<class_3175> field_24909 = com.mojang.serialization.Codec.unit(() -> { throw new UnsupportedOperationException("read by the host's data loader"); });
}
