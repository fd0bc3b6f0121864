// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/Feature */
public abstract class class_3031<FC extends class_3037> {
    /** The config's codec; the host's data loader reads a configured feature's config by it. */
    public final com.mojang.serialization.Codec<FC> field_24837;
    public abstract boolean method_13151(class_5821<FC> context);
    public class_3031(com.mojang.serialization.Codec<FC> configCodec) { this.field_24837 = configCodec; }
    /** generateIfValid: generates when the origin is inside the world. */
    public boolean method_40163(FC config, class_5281 world, class_2794 chunkGenerator, class_5819 random, class_2338 pos) {
        return !world.method_31606(pos) && method_13151(new class_5821<>(java.util.Optional.empty(), world, chunkGenerator, random, pos, config));
    }
}
