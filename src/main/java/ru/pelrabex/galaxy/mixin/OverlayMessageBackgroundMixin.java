/*
 * On the client, fills a translucent rectangle sized to the overlay message before
 * renderOverlayMessage draws its text. It reads the HUD's shadowed message text, its remaining
 * ticks and its text renderer.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Puts a soft translucent bar behind the overlay message.
 * Drawn in HEAD so the text sits on top of it; alpha follows the message's fade-out.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class OverlayMessageBackgroundMixin {

    @Shadow private class_2561 field_2018;
    @Shadow private int field_2041;

    @Shadow public abstract class_327 method_1756();

    @Inject(method = "renderOverlayMessage(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V", at = @At("HEAD"))
    private void galaxy$backdrop(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // With no time left or no message there is nothing to draw behind.
        if (field_2041 <= 0 || field_2018 == null) {
            return;
        }

        float tickDelta = tickCounter.method_60637(false);
        // Alpha falls in a line over the last 20 ticks and is capped at 255: 10 ticks left with a
        // delta of 0.5 gives 9.5 * 255 / 20 = 121.
        int alpha = Math.min(255, (int) ((field_2041 - tickDelta) * 255.0F / 20.0F));

        // Bars that would be nearly invisible are not drawn.
        if (alpha <= 8) {
            return;
        }

        int textWidth = method_1756().method_27525(field_2018);
        int centerX = context.method_51421() / 2;
        int top = context.method_51443() - 68 - 4; // overlay anchor, minus a small pad

        // Puts 3/5 of the alpha in the top byte, with black RGB: alpha 121 gives 72 << 24.
        int color = alpha * 3 / 5 << 24;
        // Spans the text width plus 3 pixels on each side, from 2 above top to 10 below it.
        context.method_25294(centerX - textWidth / 2 - 3, top - 2, centerX + textWidth / 2 + 3, top + 9 + 1, color);
    }
}
