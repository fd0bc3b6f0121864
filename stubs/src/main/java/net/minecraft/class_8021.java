// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/Widget */
public interface class_8021 {
    /**
     * Defaults give zero and drop positions here; the game's are abstract.
     */
    default int method_25364() { return 0; }
    default int method_25368() { return 0; }
    default void method_46419(int y) {}
    default void method_46421(int x) {}
    default int method_46426() { return 0; }
    default int method_46427() { return 0; }
}
