// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/WorldRenderer */
public class class_761 {
    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box, float red, float green, float blue, float alpha) {}
    public static int method_23794(class_1920 world, class_2338 pos) { return 0; }
    public static void method_3258(class_4587 matrices, class_4588 vertexConsumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {}
    public boolean method_3281() { return false; }
    public class_761() {}
}
