/*
 * Layer on the player renderer that draws the worn hat as an item model on the head.
 * HatModels.shown decides whether anything is drawn, and HatModels.model supplies the worn-form
 * model, so the visibility rules live there.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_811;
import net.minecraft.class_976;

/** Надетая шляпа на голове игрока. */
@Environment(EnvType.CLIENT)
public final class HatFeature
        extends class_3887<class_742, class_591<class_742>> {

    public HatFeature(
            class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_742 entity, float limbSwing, float limbSwingAmount,
                            float tickDelta, float animationProgress, float headYaw, float headPitch) {
        class_1799 hat = HatModels.shown(entity);
        // An empty stack means no visible hat. shown also returns empty when the item has no worn
        // model, so model below is non-null whenever this check passes.
        if (hat.method_7960()) return;

        class_1087 model = HatModels.model(hat.method_7909());

        matrices.method_22903();
        // First the head pose, then class_976.method_32798, the same step
        // HatModels.heightAboveHead applies. Because of this, the label lift measured there
        // matches the hat drawn here.
        method_17165().field_3398.method_22703(matrices);
        class_976.method_32798(matrices, false);
        class_310.method_1551().method_1480().method_23179(hat, class_811.field_4316,
                false, matrices, vertexConsumers, light, class_4608.field_21444, model);
        matrices.method_22909();
    }
}
