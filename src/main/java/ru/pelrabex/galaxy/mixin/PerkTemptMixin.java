/*
 * Runs after the tempt goal's canStart and can turn a false result into true. It picks the nearest
 * player with SHEPHERD who holds the bait within 24 blocks. That player is written into the
 * shadowed player field the goal uses.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.function.Predicate;

import net.minecraft.class_1314;
import net.minecraft.class_1391;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Shepherd perk: the tempt goal also starts for the nearest player with the perk holding the bait within 24 blocks. */
@Mixin(class_1391.class)
public abstract class PerkTemptMixin {

    private static final double SHEPHERD_RANGE = 24.0;

    @Shadow @Final protected class_1314 field_6616;
    @Shadow protected class_1657 field_6617;
    @Shadow @Final private Predicate<class_1799> field_6622;
    @Shadow private int field_6612;

    @Inject(method = "canStart()Z", at = @At("RETURN"), cancellable = true)
    private void galaxy$shepherd(CallbackInfoReturnable<Boolean> cir) {
        // A true result from vanilla is left alone, and nothing happens while field_6612 is above
        // zero.
        if (cir.getReturnValue() || field_6612 > 0) return;
        class_1657 best = null;
        // Starts at 24 squared (576), so only smaller squared distances can win; a player exactly
        // 24 blocks away is not chosen.
        double bestDist = SHEPHERD_RANGE * SHEPHERD_RANGE;
        for (class_1657 player : field_6616.method_37908().method_18456()) {
            // Skips players for whom method_7325 is true and players without the perk.
            if (player.method_7325() || !PerkMechanics.has(player, Perk.SHEPHERD)) continue;
            // An accepted item in either hand is enough.
            if (!field_6622.test(player.method_6047()) && !field_6622.test(player.method_6079())) continue;
            double distSq = field_6616.method_5858(player);
            // The strict less-than keeps the first player found among equal distances.
            if (distSq < bestDist) {
                bestDist = distSq;
                best = player;
            }
        }
        if (best != null) {
            field_6617 = best;
            cir.setReturnValue(true);
        }
    }
}
