// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BlockEntityProvider */
public interface class_2343 {
    /**
     * This stub gives null; in Minecraft this method is abstract.
     */
    default class_2586 method_10123(class_2338 pos, class_2680 state) { return null; }
    default <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) { return null; }
}
