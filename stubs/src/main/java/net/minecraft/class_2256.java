// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/Fertilizable */
public interface class_2256 {
    /**
     * These defaults give false or do nothing; Minecraft leaves all three abstract.
     */
    default boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) { return false; }
    default boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) { return false; }
    default void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {}
}
