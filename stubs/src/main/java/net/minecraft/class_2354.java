// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FenceBlock */
public class class_2354 extends class_2310 {
    public class_2354() {}
    /**
     * Settings are ignored here; Minecraft's constructor passes them on.
     */
    public class_2354(class_4970.class_2251 settings) {}
}
