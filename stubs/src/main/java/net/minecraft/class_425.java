// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/SplashOverlay */
public class class_425 extends class_4071 {
    public float field_17770;
    public class_425() {}
}
