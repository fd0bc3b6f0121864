package ru.pelrabex.galaxy.mixin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.OgreArtifacts;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.race.Race;

/**
 * Orcs take less physical damage: a hit from a different attacker than the last one is halved, and
 * a full hunger bar, projectiles and dagger hits each reduce it further.
 */
@Mixin(class_1309.class)
public abstract class OrcGuardMixin {
    /**
     * Player UUID to the entity id of the last attacker; shared by all players and only updated.
     */
    private static final Map<UUID, Integer> LAST_ATTACKER = new HashMap<>();

    @ModifyVariable(
            method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float galaxy$orcGuard(float amount, class_1282 source) {
        if (!((Object) this instanceof class_1657 player)) {
            return amount;
        }
        // The ogre bracer's and shield's cut applies to every player.
        amount = OgreArtifacts.reduce(player, source, amount);
        // Damage computed on the client is left alone; only the server applies the reduction.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.ORC || player.method_37908().method_8608()) {
            return amount;
        }
        // Physical: from a living attacker or tagged field_42247, and none of the excluded tags.
        boolean physical = (source.method_5529() instanceof class_1309
                || source.method_48789(class_8103.field_42247))
                && !source.method_48789(class_8103.field_42249)
                && !source.method_48789(class_8103.field_42246)
                && !source.method_48789(class_8103.field_42241);
        if (!physical) {
            return amount;
        }
        if (source.method_5529() instanceof class_1309 attacker && attacker != player) {
            // The attacker is recorded before comparing, so a repeat hit from the same attacker is
            // not halved.
            Integer last = LAST_ATTACKER.put(player.method_5667(), attacker.method_5628());
            // Entity ids differ after respawn or reload, so a returning attacker counts as a new
            // one.
            if (last == null || last != attacker.method_5628()) {
                amount *= 0.5f;
            }
        }
        // Food at 20 counts as a full hunger bar.
        if (player.method_7344().method_7586() >= 20) {
            amount *= 0.8f;
        }
        // A dagger hit and a hit tagged field_42247 each take the same 0.8 cut, but it is applied
        // only once even when both hold.
        boolean dagger = source.method_5529() instanceof class_1309 living
                && living.method_6047().method_31574(GalaxyItems.DAGGER);
        // All cuts stack: 10 damage from a new dagger attacker at full food gives 10 × 0.5 × 0.8 ×
        // 0.8 = 3.2.
        if (source.method_48789(class_8103.field_42247) || dagger) {
            amount *= 0.8f;
        }
        return amount;
    }
}
