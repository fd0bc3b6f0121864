// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/ChunkGenerator */
public abstract class class_2794 {
    /** populateNoise: the chunk's terrain, as the host's worlds have it where nothing was set (class_1937.ground). */
    public java.util.concurrent.CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk) {
        class_2338.class_2339 at = new class_2338.class_2339();
        int x0 = chunk.method_12004().method_8326(), z0 = chunk.method_12004().method_8328();
        for (int y = chunk.method_31607(); y < chunk.method_31600(); y++) {
            class_2680 state = class_1937.ground(y);
            if (state.method_26215()) continue;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) chunk.method_12010(at.method_10103(x0 + x, y, z0 + z), state, false);
        }
        return java.util.concurrent.CompletableFuture.completedFuture(chunk);
    }
    /** getBiomeSource: the source the generator was made with. */
    public class_1966 method_12098() { return field_12761; }
    /** generateFeatures: the host's worlds generate no features, so the chunk stays as its noise left it. */
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structureAccessor) {}
    /** carve: the host's worlds have no carvers; the chunk stays as it is. */
    public void method_12108(class_3233 chunkRegion, long seed, class_7138 noiseConfig, class_4543 biomeAccess, class_5138 structureAccessor, class_2791 chunk, class_2893.class_2894 carverStep) {}
    /** buildSurface: the host's ground has its grass from the noise already; the chunk stays as it is. */
    public void method_12110(class_3233 region, class_5138 structures, class_7138 noiseConfig, class_2791 chunk) {}
    public class_6012<class_5483.class_1964> method_12113(class_6880<class_1959> biome, class_5138 accessor, class_1311 group, class_2338 pos) { return biome.comp_349().method_30966().method_31004(group); }
    public void method_59825() {}
    protected final class_1966 field_12761;
    protected class_2794() { this(null); }
    public class_2794(class_1966 biomeSource) { this.field_12761 = biomeSource; }
}
