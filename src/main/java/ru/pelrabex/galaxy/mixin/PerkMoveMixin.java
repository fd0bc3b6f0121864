package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Movement perks: climber (faster ascent, holding on a ladder), diver (longer air under water, faster recovery on land), swallow (sprint-jump boost). */
@Mixin(class_1309.class)
public abstract class PerkMoveMixin {

    /** Vanilla ladder constants these perks amend. */
    @Unique private static final double VANILLA_CLIMB = 0.2;
    @Unique private static final double VANILLA_SLIDE = 0.15;

    /** Diver under water: each air loss is skipped half the time (never consume MORE than vanilla). */
    @ModifyReturnValue(method = "getNextAirUnderwater(I)I", at = @At("RETURN"))
    private int galaxy$diverUnderwater(int next, int air) {
        class_1309 self = (class_1309) (Object) this;
        // Only turns a loss into no loss, so a diver never spends more air than vanilla; the
        // random source decides each tick.
        if (next < air && self instanceof class_1657 player
                && PerkMechanics.has(player, Perk.DIVER) && player.method_59922().method_43056()) {
            return air;
        }
        return next;
    }

    /** Diver on land: air comes back twice as fast, never past max. */
    @ModifyReturnValue(method = "getNextAirOnLand(I)I", at = @At("RETURN"))
    private int galaxy$diverOnLand(int next, int air) {
        class_1309 self = (class_1309) (Object) this;
        if (next > air && self instanceof class_1657 player && PerkMechanics.has(player, Perk.DIVER)) {
            // Doubles the vanilla gain and clamps it to max air: air 290 with a vanilla +4 gives
            // 298, capped at 300.
            return Math.min(self.method_5748(), air + (next - air) * 2);
        }
        return next;
    }

    /** Climber: climbing up is twice as fast (0.2 → 0.4). */
    @ModifyReturnValue(method = "applyMovementInput(Lnet/minecraft/util/math/Vec3d;F)Lnet/minecraft/util/math/Vec3d;", at = @At("RETURN"))
    private class_243 galaxy$climbFaster(class_243 moved) {
        class_1309 self = (class_1309) (Object) this;
        // only the exact vanilla climb velocity is doubled
        if (Math.abs(moved.field_1351 - VANILLA_CLIMB) > 1.0e-6) return moved;
        if (self.method_6101() && self instanceof class_1657 player && PerkMechanics.has(player, Perk.CLIMBER)) {
            return new class_243(moved.field_1352, moved.field_1351 * 2.0, moved.field_1350);
        }
        return moved;
    }

    /** Climber: with no movement input you hold onto the ladder; sneaking slides down at the vanilla speed. */
    @ModifyReturnValue(method = "applyClimbingSpeed(Lnet/minecraft/util/math/Vec3d;)Lnet/minecraft/util/math/Vec3d;", at = @At("RETURN"))
    private class_243 galaxy$climbHold(class_243 motion) {
        class_1309 self = (class_1309) (Object) this;
        // Upward motion is never changed here, so ascent is governed only by the climb-faster
        // hook.
        if (motion.field_1351 > 0 || !self.method_6101() || !(self instanceof class_1657 player)
                || !PerkMechanics.has(player, Perk.CLIMBER)) {
            return motion;
        }
        if (player.method_5715()) return new class_243(motion.field_1352, -VANILLA_SLIDE, motion.field_1350); // sneak & hold = slide
        // no movement input: hold in place instead of sliding
        if (motion.field_1351 != 0.0 && player.field_6250 == 0 && player.field_6212 == 0) {
            return new class_243(motion.field_1352, 0.0, motion.field_1350);
        }
        return motion;
    }

    /** Swallow: a sprint jump gets a small extra push in the facing direction. */
    @Inject(method = "jump()V", at = @At("TAIL"))
    private void galaxy$swallow(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_5624() && self instanceof class_1657 player
                && PerkMechanics.has(player, Perk.SWALLOW)) {
            float yaw = self.method_36454() * ((float) Math.PI / 180F);
            // A push of 0.04 blocks along the facing vector; yaw 0 pushes toward +Z.
            self.method_5762(-class_3532.method_15374(yaw) * 0.04, 0.0, class_3532.method_15362(yaw) * 0.04);
        }
    }
}
