// Stand-in for Minecraft 1.21.1 (intermediary names): read from data by the host (class_7655).
package net.minecraft;

/** world/biome/source/FixedBiomeSource: one biome everywhere ("minecraft:fixed"). */
public class class_2088 extends class_1966 {
    private final class_6880<class_1959> field_9486;
    public class_2088(class_6880<class_1959> biome) { this.field_9486 = biome; }
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) { return field_9486; }
    public java.util.Set<class_6880<class_1959>> method_28443() { return java.util.Set.of(field_9486); }
}
