// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/color/world/BiomeColors */
public class class_1163 {
    /**
     * Both give 0 here; Minecraft blends the biome colours around the position.
     */
    public static int method_4962(class_1920 world, class_2338 pos) { return 0; }
    public static int method_4966(class_1920 world, class_2338 pos) { return 0; }
    public class_1163() {}
}
