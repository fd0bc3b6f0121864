// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkSection */
public class class_2826 {
    // Host: a section of a loaded chunk is a view of its 16x16x16 blocks of the world; one made with its containers
    // (a proto chunk's) holds its own.
    private class_1937 world;
    private class_2338 origin;
    private class_2841<class_2680> blockStateContainer;
    private class_7522<class_6880<class_1959>> biomeContainer;
    class_2826(class_1937 world, class_1923 chunk, int sectionY) { this.world = world; this.origin = new class_2338(chunk.method_8326(), sectionY << 4, chunk.method_8328()); }
    public class_2680 method_12254(int x, int y, int z) { return world != null ? world.method_8320(origin.method_10069(x, y, z)) : blockStateContainer.get(x, y, z); }
    /** Host: setBlockState in the section's own container; answers the state there before. */
    class_2680 set(int x, int y, int z, class_2680 state) { return blockStateContainer.swap(x, y, z, state); }
    /** getBlockStateContainer: a view's is the world's blocks of the section as they are now. */
    public class_2841<class_2680> method_12265() {
        if (world == null) return blockStateContainer;
        // A view gives a snapshot, so setting into it leaves the world unchanged, unlike the
        // game's section, which gives its live container.
        class_2841<class_2680> blocks = new class_2841<>(16, class_2246.field_10124.method_9564());
        for (int i = 0; i < 4096; i++) blocks.swap(i & 15, i >> 8, i >> 4 & 15, method_12254(i & 15, i >> 8, i >> 4 & 15));
        return blocks;
    }
    public boolean method_19523(java.util.function.Predicate<class_2680> predicate) {
        for (int i = 0; i < 4096; i++) if (predicate.test(method_12254(i & 15, i >> 8, i >> 4 & 15))) return true;
        return false;
    }
    public boolean method_38292() { return false; }
    /** getBiomeContainer: a view's is the world's biome cells of the section (4x4x4 blocks each) as they are now. */
    public class_7522<class_6880<class_1959>> method_38294() {
        if (world == null) return biomeContainer;
        class_2841<class_6880<class_1959>> biomes = new class_2841<>(4, null);
        for (int i = 0; i < 64; i++) biomes.swap(i & 3, i >> 4, i >> 2 & 3, world.method_16359((origin.method_10263() >> 2) + (i & 3), (origin.method_10264() >> 2) + (i >> 4), (origin.method_10260() >> 2) + (i >> 2 & 3)));
        return biomes;
    }
    /** An empty section: air, and the biome registry's plains. */
    public class_2826(class_2378<class_1959> biomeRegistry) {
        this(new class_2841<>(16, class_2246.field_10124.method_9564()), new class_2841<>(4, biomeRegistry.method_40264(class_1972.field_9451).<class_6880<class_1959>>map(e -> e).orElse(null)));
    }
    public class_2826(class_2841<class_2680> blockStateContainer, class_7522<class_6880<class_1959>> biomeContainer) {
        this.blockStateContainer = blockStateContainer;
        this.biomeContainer = biomeContainer;
    }
}
