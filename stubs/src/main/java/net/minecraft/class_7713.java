// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/HangingSignBlock */
public class class_7713 extends class_2478 {
    public class_7713() {}
    /**
     * Ignores both arguments here; the game's block keeps its wood type.
     */
    public class_7713(class_4719 type, class_4970.class_2251 settings) {}
}
