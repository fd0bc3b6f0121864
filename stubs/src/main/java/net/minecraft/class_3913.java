// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/PropertyDelegate */
public interface class_3913 {
    /**
     * Defaults give 0 and drop writes here; abstract in Minecraft.
     */
    default int method_17389() { return 0; }
    default int method_17390(int index) { return 0; }
    default void method_17391(int index, int value) {}
}
