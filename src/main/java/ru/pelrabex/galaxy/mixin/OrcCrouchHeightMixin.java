/*
 * For crouching orc players, replaces the base dimensions with a box of the same width and a
 * height of ORC_CROUCH_HEIGHT. The eye height is scaled by the same ratio, and a
 * class_9064.field_47744 attachment from class_1657.field_47821 is added. Other poses and races
 * keep vanilla's result.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_9064;
import net.minecraft.class_9066;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * Crouching orcs have a 1.3-block-tall hitbox, with the eye height scaled to match.
 */
@Mixin(class_1657.class)
public abstract class OrcCrouchHeightMixin {
    /**
     * Hitbox height in blocks for a crouching orc.
     */
    private static final float ORC_CROUCH_HEIGHT = 1.3f;

    @Inject(
            method = "getBaseDimensions(Lnet/minecraft/entity/EntityPose;)Lnet/minecraft/entity/EntityDimensions;",
            at = @At("RETURN"),
            cancellable = true
    )
    private void galaxy$orcCrouchesLower(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // Only the class_4050.field_18081 pose is changed.
        if (pose != class_4050.field_18081) {
            return;
        }
        class_1657 self = (class_1657) (Object) this;
        if (PlayerStateAccess.of(self).race() != Race.ORC) {
            return;
        }
        class_4048 base = cir.getReturnValue();
        // Ratio of the orc height to the base height. For example, a base height of 1.5 with eye
        // height 1.27 gives a squash of about 0.867 and an eye height of about 1.10.
        float squash = ORC_CROUCH_HEIGHT / base.comp_2186();
        // The dimensions are rebuilt from a fresh attachment builder, so only the attachment added
        // here is set on the result.
        cir.setReturnValue(class_4048.method_18384(base.comp_2185(), ORC_CROUCH_HEIGHT)
                .method_55685(base.comp_2187() * squash)
                .method_55684(class_9066.method_55673()
                        .method_55683(class_9064.field_47744, class_1657.field_47821)));
    }
}
