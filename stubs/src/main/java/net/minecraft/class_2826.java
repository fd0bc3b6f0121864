// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkSection */
public class class_2826 {
    public class_2680 method_12254(int x, int y, int z) { return null; }
    public class_2841<class_2680> method_12265() { return null; }
    public boolean method_19523(java.util.function.Predicate<class_2680> predicate) { return false; }
    public boolean method_38292() { return false; }
    public class_7522<class_6880<class_1959>> method_38294() { return null; }
    public class_2826(class_2378<class_1959> biomeRegistry) {}
    public class_2826(class_2841<class_2680> blockStateContainer, class_7522<class_6880<class_1959>> biomeContainer) {}
}
