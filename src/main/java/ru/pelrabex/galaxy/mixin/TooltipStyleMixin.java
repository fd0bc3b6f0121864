/*
 * On the client, replaces three colour constants inside the tooltip background render method with
 * fixed ARGB values. Each hook finds its constant by exact int value and ignores the value it
 * receives, returning its own colour instead.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8002;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Recolours the vanilla item tooltip: background fill and the top/bottom border colours. */
@Environment(EnvType.CLIENT)
@Mixin(class_8002.class)
public abstract class TooltipStyleMixin {

    /** Background fill. */
    @ModifyConstant(method = "render(Lnet/minecraft/client/gui/DrawContext;IIIII)V", constant = @Constant(intValue = -267386864))
    private static int galaxy$background(int original) {
        // The alpha byte FF makes the fill fully opaque; the two border colours below are also
        // fully opaque.
        return 0xFF121212;
    }

    /** Top border colour. */
    @ModifyConstant(method = "render(Lnet/minecraft/client/gui/DrawContext;IIIII)V", constant = @Constant(intValue = 1347420415))
    private static int galaxy$borderTop(int original) {
        return 0xFF4A4A52;
    }

    /** Bottom border colour. */
    @ModifyConstant(method = "render(Lnet/minecraft/client/gui/DrawContext;IIIII)V", constant = @Constant(intValue = 1344798847))
    private static int galaxy$borderBottom(int original) {
        return 0xFF2E2E34;
    }
}
