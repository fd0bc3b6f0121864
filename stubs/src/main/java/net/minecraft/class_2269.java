// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ButtonBlock */
public class class_2269 extends class_2341 {
    public class_2269() {}
    /**
     * Ignores every argument, settings included; Minecraft's button keeps them.
     */
    public class_2269(class_8177 blockSetType, int pressTicks, class_4970.class_2251 settings) {}
}
