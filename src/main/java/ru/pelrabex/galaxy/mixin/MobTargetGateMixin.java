/*
 * Gates hostile mob targeting through one canTarget hook on living entities, paired with a
 * per-entity provoked flag set when a player damages that entity. The damage hook must set the
 * flag before the mob's canTarget runs for the gate to step aside. PorterEntity targets are
 * refused outright, while bosses and provoked mobs keep vanilla targeting. For player targets, a
 * level gate and race gates for VAMPIRE and ELF can refuse the target.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1571;
import net.minecraft.class_1588;
import net.minecraft.class_1621;
import net.minecraft.class_1628;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.entity.GalaxyBoss;
import ru.pelrabex.galaxy.entity.PiranhaEntity;
import ru.pelrabex.galaxy.entity.PorterEntity;
import ru.pelrabex.galaxy.halloween.FestiveMobEntity;
import ru.pelrabex.galaxy.race.Race;

// Гейт агрессии враждебных мобов: один хук на LivingEntity/canTarget для всех.
// Боссы и моб, которого ударил игрок, гейт не проходят.
@Mixin(class_1309.class)
public abstract class MobTargetGateMixin {

    /**
     * Every living entity carries this flag, but only canTarget on class_1588 instances reads it.
     * Nothing in this class sets it back to false.
     */
    @Unique private boolean galaxy$provoked = false;

    /** Мобы, на которых защита эльфов не действует. */
    @Unique
    private static boolean ignoresElves(Object mob) {
        // These four types still target ELF players; the vampire gate does not consult this list.
        return mob instanceof class_1628
            || mob instanceof class_1621
            || mob instanceof PiranhaEntity
            || mob instanceof class_1571;
    }

    @Inject(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"))
    private void galaxy$markProvoked(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Runs at HEAD, so the flag is set as soon as a hit from a player attacker reaches damage,
        // before vanilla decides whether the hit applies.
        if (source.method_5529() instanceof class_1657) galaxy$provoked = true;
    }

    @Inject(method = "canTarget(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$gateMobAggro(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // Entities that are not class_1588 instances keep vanilla canTarget.
        if (!((Object) this instanceof class_1588 mob)) return;
        // This check comes before the boss and provoked exits, so no class_1588 mob targets a
        // PorterEntity.
        if (target instanceof PorterEntity) {
            cir.setReturnValue(false);
            return;
        }
        if (mob instanceof GalaxyBoss) return;
        if (galaxy$provoked) return;
        if (target instanceof class_1657 player) {
            var config = GalaxyConfig.get();
            var race = ((GalaxyPlayerDataHolder) player).galaxy$getState().race();
            // Example: with the gate on and mobAggroGateLevel 5, a player whose maxLevel is 4 is
            // refused, but one at 5 is not.
            boolean levelGated = config.mobAggroGateEnabled
                && ((GalaxyPlayerDataHolder) player).galaxy$getState().maxLevel() < config.mobAggroGateLevel;
            // вампиров не трогают, пока не день
            boolean vampireGated = !(mob instanceof FestiveMobEntity)
                && !Enigma.isEnigma(player.method_37908())
                && race == Race.VAMPIRE
                && !player.method_37908().method_8530();
            // эльфов не трогают все, кроме мобов из ignoresElves
            boolean elfGated = !(mob instanceof FestiveMobEntity)
                && !Enigma.isEnigma(player.method_37908())
                && race == Race.ELF
                && !ignoresElves(mob);
            // Any single gate is enough to refuse. When none applies, the handler returns without
            // a value and vanilla canTarget decides.
            if (levelGated || vampireGated || elfGated) cir.setReturnValue(false);
        }
    }
}
