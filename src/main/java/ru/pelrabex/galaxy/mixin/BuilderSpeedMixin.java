package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.prof.Profession;

/** Builders' dig speed when in water, off the ground or in the rain: ×5 while flying out of water,
 *  ×1.5 otherwise. On dry ground the vanilla speed stays. */
@Mixin(class_1657.class)
public abstract class BuilderSpeedMixin {

    @ModifyReturnValue(method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F", at = @At("RETURN"))
    private float galaxy$builderAloft(float original, class_2680 state) {
        net.minecraft.class_1657 self = (net.minecraft.class_1657) (Object) this;

        // rain at the feet or at the top of the bounding box
        boolean inRain = self.method_37908().method_8520(self.method_24515())
                || self.method_37908().method_8520(class_2338.method_49637(self.method_23317(),
                        self.method_5829().field_1325, self.method_23321()));
        // The builder bonus applies only in water, off the ground or in rain; non-builders always
        // keep the vanilla speed.
        if ((!self.method_5799() && self.method_24828() && !inRain)
                || PlayerStateAccess.of(self).profession() != Profession.BUILDER) return original;

        // Flying in water falls through to the ×1.5 rate, not ×5.
        if (self.method_31549().field_7479 && !self.method_5799()) {
            return original * 5.0F;
        }
        return original * 1.5F;
    }
}
