// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/PlayerEntityRenderer */
public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 ctx, boolean slim) { super(ctx, new class_591<>(ctx.method_32167(class_5602.field_27577), slim), 0.5F); }

    /**
     * Null here, while Minecraft gives the player's skin texture.
     */
    public class_2960 method_3931(class_742 player) { return null; }

    /** render: the living entity renderer's (the model's pose is not set in the host). */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
    public void method_4054(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light); }

    private void method_23205(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, class_630 arm, class_630 sleeve) {}
}
