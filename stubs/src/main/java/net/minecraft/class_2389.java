// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PaneBlock */
public class class_2389 extends class_2310 {
    public class_2389() {}
    /**
     * Settings are ignored here; Minecraft's constructor passes them on.
     */
    public class_2389(class_4970.class_2251 settings) {}
}
