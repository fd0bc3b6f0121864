// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/SpawnSettings */
public class class_5483 {
    public class_5483() {}

    /** world/biome/SpawnSettings$SpawnEntry */
    public static class class_1964 extends class_6008.class_6009 {
        public class_1299<?> field_9389;
        public class_1964(class_1299<?> type, int weight, int minGroupSize, int maxGroupSize) {}
    }
}
