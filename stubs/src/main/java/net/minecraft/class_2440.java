// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PressurePlateBlock */
public class class_2440 extends class_2231 {
    public class_2440() {}
    /**
     * Both arguments are ignored here, unlike Minecraft, which passes them on to the base class.
     */
    public class_2440(class_8177 type, class_4970.class_2251 settings) {}
}
