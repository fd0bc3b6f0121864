package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.PartyClientState;

/**
 * For a player who is not in your party, the name tag text is not drawn through walls.
 * Party members keep the vanilla tag.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class PartyNameTagMixin {

    /**
     * Static and written at the start of every label render, so it always holds the entity whose
     * tag is being drawn now. This relies on labels being rendered one at a time on the render
     * thread.
     */
    private static class_1297 galaxy$labelSubject;
    /**
     * Same depth offset the vanilla background plate uses, so the plate sits just behind the text.
     */
    private static final float BACKDROP = -1.0F;

    /** We don't know the subject inside the draw call itself, so just remember it here. */
    @Inject(method = "renderLabelIfPresent(Lnet/minecraft/entity/Entity;Lnet/minecraft/text/Text;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;IF)V", at = @At("HEAD"))
    private void galaxy$rememberLabelSubject(class_1297 entity, class_2561 text, class_4587 matrices,
                                             class_4597 vertexConsumers, int light, float tickDelta, CallbackInfo ci) {
        galaxy$labelSubject = entity;
    }

    // One tag draw replaced: for a hidden label, the pass with a background keeps only
    // its background plate, and the pass without one is drawn in a fixed layer.
    @Redirect(
            method = "renderLabelIfPresent(Lnet/minecraft/entity/Entity;Lnet/minecraft/text/Text;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;IF)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/font/TextRenderer;draw(Lnet/minecraft/text/Text;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;II)I")
    )
    private int galaxy$hideOutsidersThroughWalls(class_327 textRenderer, class_2561 text, float x, float y, int color,
                                                  boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                                                  class_327.class_6415 layerType, int backgroundColor, int light) {
        // Non-players and party members fall through to the untouched vanilla call.
        if (galaxy$hidden(galaxy$labelSubject)) {
            if (backgroundColor != 0) {
                // Keeps the see-through plate so the outsider's position is still shown while the
                // name stays hidden.
                galaxy$background(textRenderer, text, x, y, matrix, vertexConsumers, backgroundColor, light);
                return 0; // never draw the nick behind blocks
            }
            // The pass with no background switches to a layer that does not draw through walls.
            layerType = class_327.class_6415.field_33993;
        }
        // The arguments are passed on unchanged except for the layer type, which may have been
        // replaced.
        return textRenderer.method_30882(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light);
    }

    /** Just the translucent plate, no text. */
    private static void galaxy$background(class_327 textRenderer, class_2561 text, float x, float y, Matrix4f matrix,
                                          class_4597 vertexConsumers, int color, int light) {
        float width = textRenderer.method_27525(text);
        float left = x - 1.0F;
        float top = y - 1.0F;
        // Matches the vanilla plate bounds: 1 pixel left and above, the text width to the right,
        // one 9-pixel line down.
        float right = x + width;
        float bottom = y + 9.0F;
        class_4588 buffer = vertexConsumers.getBuffer(class_1921.method_49045());
        buffer.method_22918(matrix, left, top, BACKDROP).method_39415(color).method_60803(light);
        buffer.method_22918(matrix, left, bottom, BACKDROP).method_39415(color).method_60803(light);
        buffer.method_22918(matrix, right, bottom, BACKDROP).method_39415(color).method_60803(light);
        buffer.method_22918(matrix, right, top, BACKDROP).method_39415(color).method_60803(light);
    }

    private static boolean galaxy$hidden(class_1297 subject) {
        if (!(subject instanceof class_1657)) return false; // non-player entities behave as usual
        // Looked up by UUID in client-side party state, so a refresh of the party list changes the
        // result right away.
        return !PartyClientState.isMember(subject.method_5667());
    }
}
