// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/BlockRenderManager */
public class class_776 {
    public class_1087 method_3349(class_2680 state) { return null; }
    /**
     * Draws nothing here, unlike the game, which renders the block.
     */
    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {}
    public class_776() {}
}
