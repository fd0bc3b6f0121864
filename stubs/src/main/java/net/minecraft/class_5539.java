// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/HeightLimitView */
public interface class_5539 {
    default int method_31600() { return method_31607() + method_31605(); }
    default int method_31602(int y) { return (y >> 4) - (method_31607() >> 4); }
    default int method_31604(int index) { return index + (method_31607() >> 4); }
    /**
     * Height and bottom default to 0 here; Minecraft's are abstract.
     */
    default int method_31605() { return 0; }
    default boolean method_31606(class_2338 pos) { return pos.method_10264() < method_31607() || pos.method_10264() >= method_31600(); }
    default int method_31607() { return 0; }
}
