// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/SplashOverlay */
public class class_425 extends class_4071 {
    public float field_17770;
    public class_425() {}
    public static void method_18819(class_310 client) {}
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}
    private void method_18103(class_332 context, int minX, int minY, int maxX, int maxY, float opacity) {}
}
