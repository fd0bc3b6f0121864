// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/GrassColors */
public class class_1933 {
    /**
     * Gives 0 for any climate; Minecraft reads its grass colour map.
     */
    public static int method_8377(double temperature, double humidity) { return 0; }
    public class_1933() {}
}
