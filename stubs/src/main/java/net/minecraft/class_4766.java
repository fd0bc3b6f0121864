// Stand-in for Minecraft 1.21.1 (intermediary names): the host's vanilla worlds' biome source.
package net.minecraft;

/**
 * world/biome/source/MultiNoiseBiomeSource: the biomes of a world's climate points. The host has
 * no climate noise, so every point samples as the first biome (the world's own: plains in the
 * overworld); what it can give is every biome it holds, TerraBlender's regions' included.
 */
public class class_4766 extends class_1966 {
    private final java.util.List<class_6880<class_1959>> biomes = new java.util.ArrayList<>();
    /** Host: a source of these biomes, the first where the host samples. */
    public class_4766(java.util.List<class_6880<class_1959>> biomes) { this.biomes.addAll(biomes); }
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) { return biomes.get(0); }
    public java.util.Set<class_6880<class_1959>> method_28443() { return new java.util.LinkedHashSet<>(biomes); }
    /** Host: a TerraBlender region's biomes join the source's points (as its regions do in the overworld's). */
    public void addBiomes(java.util.Collection<? extends class_6880<class_1959>> added) {
        for (class_6880<class_1959> biome : added) if (!biomes.contains(biome)) biomes.add(biome);
    }
}
