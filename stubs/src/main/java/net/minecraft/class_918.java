// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/item/ItemRenderer */
public class class_918 {
    /**
     * Draws nothing here, unlike Minecraft.
     */
    public void method_23178(class_1799 stack, class_811 transformationType, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int seed) {}
    public void method_23179(class_1799 stack, class_811 renderMode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, class_1087 model) {}
    public class_918() {}
}
