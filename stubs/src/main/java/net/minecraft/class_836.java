// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/SkullBlockEntityRenderer */
public class class_836 implements class_827<class_2631> {
    public class_836(class_5614.class_5615 ctx) {}
    public static class_1921 method_3578(class_2484.class_2485 type, class_9296 profile) { return null; }
    /**
     * Draws nothing, unlike Minecraft, which draws the skull.
     */
    public void method_3569(class_2631 skull, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {}
}
