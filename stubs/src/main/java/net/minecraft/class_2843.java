// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/UpgradeData */
public class class_2843 {
    /**
     * The shared instance is null here, where the game's is a real, empty one.
     */
    public static class_2843 field_12950 = null;
    public class_2843() {}
}
