// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CarpetBlock */
public class class_2577 extends class_2248 {
    public class_2577() {}
    /**
     * The settings are ignored here; Minecraft passes them on.
     */
    public class_2577(class_4970.class_2251 settings) {}
}
