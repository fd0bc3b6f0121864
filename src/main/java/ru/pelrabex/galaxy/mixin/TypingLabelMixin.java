/*
 * On the client, draws a typing indicator before an entity's name label is rendered. It asks
 * TypingIndicator whether the entity is typing, skips entities more than 64 blocks from the camera
 * and finds the name-tag attachment point. It draws inside a pushed matrix, so the label drawn
 * afterwards is unaffected.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_9064;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.TypingIndicator;

/** Draws the typing bubble above the name tag of entities that are typing, within label range. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class TypingLabelMixin {

    @Shadow
    protected class_898 field_4676;

    @Inject(method = "renderLabelIfPresent(Lnet/minecraft/entity/Entity;Lnet/minecraft/text/Text;"
            + "Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;IF)V",
            at = @At("HEAD"))
    private void galaxy$typingBubble(class_1297 entity, class_2561 label, class_4587 m,
                                     class_4597 v, int light, float tickDelta, CallbackInfo ci) {
        // 4096 is 64 squared, compared against the squared distance to the camera.
        if (!TypingIndicator.typing(entity) || field_4676.method_23168(entity) > 4096.0) return;
        class_243 pos = entity.method_56072().method_55675(
                class_9064.field_47745, 0, entity.method_5705(tickDelta));
        // Entities without a name-tag attachment point get no indicator.
        if (pos == null) return;
        m.method_22903();
        // Places the indicator half a block above the name-tag attachment point.
        m.method_22904(pos.field_1352, pos.field_1351 + 0.5, pos.field_1350);
        // Turns the drawing to face the camera.
        m.method_22907(field_4676.method_24197());
        // Shrinks the drawing to 0.025 on each axis and flips Y with the negative factor.
        m.method_22905(0.025F, -0.025F, 0.025F);
        TypingIndicator.draw(m, v);
        m.method_22909();
    }
}
