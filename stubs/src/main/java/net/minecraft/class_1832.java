// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ToolMaterial */
public interface class_1832 {
    /**
     * Defaults here; in Minecraft every material must supply these.
     */
    default class_6862<class_2248> method_58419() { return null; }
    default class_1856 method_8023() { return null; }
    default int method_8025() { return 0; }
    default int method_8026() { return 0; }
    default float method_8027() { return 0; }
    default float method_8028() { return 0; }
}
