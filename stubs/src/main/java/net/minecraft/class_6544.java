// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/source/util/MultiNoiseUtil */
public class class_6544 {
    public class_6544() {}

    /** world/biome/source/util/MultiNoiseUtil$NoiseHypercube */
    public static class class_4762 {
        public class_4762() {}
    }

    /** world/biome/source/util/MultiNoiseUtil$MultiNoiseSampler */
    public static class class_6552 {
        public class_6552() {}
    }
}
