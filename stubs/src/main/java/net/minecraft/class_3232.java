// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/chunk/FlatChunkGeneratorConfig */
public class class_3232 {
    /**
     * Null in this stub; Minecraft returns a new config from these arguments.
     */
    public class_3232 method_46727(java.util.List layers, java.util.Optional structureOverrides, class_6880<class_1959> biome) { return null; }
    public class_3232() {}
    public class_3232(java.util.Optional structureOverrides, java.util.List layers, boolean lakes, boolean features, java.util.Optional biome, class_6880.class_6883 fallback, class_6880 undergroundLavaLakeFeature, class_6880 surfaceLavaLakeFeature) {}
    public class_3232(java.util.Optional structureOverrides, class_6880<class_1959> biome, java.util.List<class_6880<class_6796>> features) {}
}
