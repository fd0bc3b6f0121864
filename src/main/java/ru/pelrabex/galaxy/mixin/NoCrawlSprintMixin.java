/*
 * Adjusts the client player's sprint and slowdown checks for crawling. A crawling player can't
 * start sprinting and is never slowed through shouldSlowDown. A gnome meeting the method_20448 and
 * method_18276 conditions is not slowed either.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.race.CrawlingPlayer;
import ru.pelrabex.galaxy.race.GnomeRules;

/**
 * Ползущий игрок не может начать спринт и не получает ванильного замедления;
 * гнома в позе ползания тоже не замедляем.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class NoCrawlSprintMixin {

    @Inject(method = "canStartSprinting()Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$noSprintFlat(CallbackInfoReturnable<Boolean> cir) {
        // The cast needs this player to implement CrawlingPlayer; otherwise it throws
        // ClassCastException.
        if (((CrawlingPlayer) this).galaxy$isCrawling()) cir.setReturnValue(false);
    }

    @Inject(method = "shouldSlowDown()Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$noCrawlSlowdown(CallbackInfoReturnable<Boolean> cir) {
        if (((CrawlingPlayer) this).galaxy$isCrawling()) {
            cir.setReturnValue(false);
            // The early return skips the gnome check, which could only set the same false.
            return;
        }
        class_746 self = (class_746) (Object) this;
        // For non-gnomes, or when these two checks don't match, vanilla's answer stays.
        if (self.method_20448() && !self.method_18276()
            && GnomeRules.isGnome(self)) {
            cir.setReturnValue(false);
        }
    }
}
