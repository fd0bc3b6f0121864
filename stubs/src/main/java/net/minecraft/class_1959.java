// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/Biome */
public class class_1959 {
    /**
     * These give false or 0 here, not the biome's values.
     */
    public boolean method_48163() { return false; }
    public int method_8687() { return 0; }
    public int method_8697() { return 0; }
    public int method_8698() { return 0; }
    public int method_8711(double x, double z) { return 0; }
    public float method_8712() { return 0; }
    private final class_5483 spawnSettings = new class_5483();
    public class_5483 method_30966() { return spawnSettings; }
    public class_1959() {}
}
