package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Fisher: the wait timer runs down one extra step per tick, so bites come sooner. */
@Mixin(class_1536.class)
public abstract class PerkFishingMixin {

    @Shadow private int field_7174;

    @Shadow public abstract class_1657 method_6947();

    @Inject(method = "tickFishingLogic(Lnet/minecraft/util/math/BlockPos;)V", at = @At("TAIL"))
    private void galaxy$fisher(class_2338 hookPos, CallbackInfo ci) {
        // Checked after vanilla has ticked, so the timer ends up one lower per tick and never goes
        // below one, leaving the final step to vanilla.
        if (field_7174 > 1 && PerkMechanics.has(this.method_6947(), Perk.FISHER)) {
            field_7174--;
        }
    }
}
