// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/WallSignBlock */
public class class_2551 extends class_2478 {
    public class_2551() {}
    /**
     * Both arguments are ignored here; Minecraft passes them on.
     */
    public class_2551(class_4719 type, class_4970.class_2251 settings) {}
}
