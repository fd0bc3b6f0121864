// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkSection */
public class class_2826 {
    // Host: a section of a loaded chunk is a view of its 16x16x16 blocks of the world.
    private class_1937 world;
    private class_2338 origin;
    class_2826(class_1937 world, class_1923 chunk, int sectionY) { this.world = world; this.origin = new class_2338(chunk.method_8326(), sectionY << 4, chunk.method_8328()); }
    public class_2680 method_12254(int x, int y, int z) { return world.method_8320(origin.method_10069(x, y, z)); }
    public class_2841<class_2680> method_12265() { return null; }
    public boolean method_19523(java.util.function.Predicate<class_2680> predicate) {
        for (int i = 0; i < 4096; i++) if (predicate.test(method_12254(i & 15, i >> 8, i >> 4 & 15))) return true;
        return false;
    }
    public boolean method_38292() { return false; }
    public class_7522<class_6880<class_1959>> method_38294() { return null; }
    public class_2826(class_2378<class_1959> biomeRegistry) {}
    public class_2826(class_2841<class_2680> blockStateContainer, class_7522<class_6880<class_1959>> biomeContainer) {}
}
