/*
 * After any screen's init finishes, this checks whether the screen is the class_518 crafting
 * screen. If it is, every class_344 child gets both field_22764 and field_22763 cleared, which the
 * class comment describes as hiding and disabling the recipe book button.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_344;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_518;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides and disables the textured (recipe book) buttons on the crafting table screen.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class NoRecipeBookMixin {
    /**
     * TAIL is used so that the children added during init already exist when the loop runs.
     */
    @Inject(method = "init(Lnet/minecraft/client/MinecraftClient;II)V", at = @At("TAIL"))
    private void galaxy$hideRecipeBook(class_310 client, int width, int height, CallbackInfo info) {
        // The mixin targets the base screen class, so this check limits the effect to class_518,
        // and every other screen returns unchanged.
        if (!((Object) this instanceof class_518)) {
            return;
        }
        for (class_364 child : ((class_437) (Object) this).method_25396()) {
            // Every class_344 child is affected, not just one, so any other textured button on
            // this screen is hidden too.
            if (child instanceof class_344 button) {
                button.field_22764 = false;
                button.field_22763 = false;
            }
        }
    }
}
