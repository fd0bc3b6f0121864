package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The horizontal boost jump() adds is scaled by the ratio of the player's
 *  movement speed to its base value when that ratio is below 1. Vertical
 *  velocity is untouched, and so is any jump without a slowdown. */
@Mixin(class_1657.class)
public abstract class HeavyJumpMixin {

    /**
     * Velocity before jump(), held only between HEAD and TAIL of one call.
     */
    @Unique private class_243 galaxy$beforeJump;

    @Inject(method = "jump()V", at = @At("HEAD"))
    private void galaxy$rememberRun(CallbackInfo ci) {
        galaxy$beforeJump = ((class_1657) (Object) this).method_18798();
    }

    @Inject(method = "jump()V", at = @At("TAIL"))
    private void galaxy$trimBoost(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        class_243 before = galaxy$beforeJump;
        // Cleared so a stale value is never reused by a later jump.
        galaxy$beforeJump = null;
        class_1324 speed = self.method_5996(class_5134.field_23719);
        // A zero base speed would make the ratio divide by zero.
        if (before == null || speed == null || speed.method_6201() <= 0.0) return;
        // Example: slowness taking speed from 0.1 to 0.07 gives a factor of 0.7, so 70% of the
        // boost is kept.
        double factor = speed.method_6194() / speed.method_6201();
        if (factor >= 1.0) return;
        class_243 after = self.method_18798();
        double dx = after.field_1352 - before.field_1352;
        double dz = after.field_1350 - before.field_1350;
        // Only the part jump() added is scaled; prior momentum and vertical velocity stay as they
        // were.
        self.method_18800(before.field_1352 + dx * factor, after.field_1351, before.field_1350 + dz * factor);
    }
}
