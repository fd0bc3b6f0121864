/*
 * Adjusts incoming damage on a living entity at the start of its damage method, and armour during
 * the armour reduction step. Hunter-bow arrows are handled first and may triple damage. Otherwise
 * only player attacks are checked against the profession that ProfessionWeapons requires for the
 * main-hand item: off-profession users are capped, an empty injector is capped, and daggers get a
 * chance to triple. Separately, the victim's armour value is cut by the jackhammer cracks recorded
 * on it.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.HunterBowItem;
import ru.pelrabex.galaxy.item.InjectorItem;
import ru.pelrabex.galaxy.item.JackhammerItem;
import ru.pelrabex.galaxy.item.WeaponEffects;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionWeapons;

/**
 * Урон оружия по профессии: чужое оружие бьёт слабо, пустой инъектор - слабее, кинжал и охотничий лук
 * иногда бьют втрое, отбойный молоток снижает броню жертвы.
 */
@Mixin(class_1309.class)
public abstract class WeaponDamageGateMixin {
    /**
     * These are caps, not multipliers: each is applied through Math.min, so a hit already below
     * its cap is unchanged.
     */
    private static final float OFF_PROFESSION_DAMAGE = 1.0f;
    private static final float BATON_OFF_PROFESSION_DAMAGE = 4.0f;
    private static final float HAMMER_OFF_PROFESSION_DAMAGE = 9.0f;
    private static final float JACKHAMMER_OFF_PROFESSION_DAMAGE = 5.0f;
    private static final float INJECTOR_EMPTY_DAMAGE = 3.0f;
    /**
     * Compared against nextFloat, so 0.10 gives a 10 percent chance.
     */
    private static final float DAGGER_TRIPLE_CHANCE = 0.10f;

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$scaleWeaponDamage(float amount, class_1282 source) {
        // Checked before the damage type test, so a hunter-bow arrow can roll whatever the shooter
        // holds; the shooter's profession only changes the chance.
        if (source.method_5526() instanceof class_1676 arrow && HunterBowItem.firedThis(arrow)
                && source.method_5529() instanceof class_1657 bowman)
            return galaxy$bowRoll(bowman, amount);
        // Anything that is not of this damage type, or has no player attacker, passes unchanged.
        if (!source.method_49708(class_8111.field_42320) || !(source.method_5529() instanceof class_1657 player)) return amount;
        var wielded = player.method_6047().method_7909();
        Profession weaponOf = requiredProfession(wielded);
        // Items with no required profession are not affected.
        if (weaponOf == null) return amount;
        var profession = ((GalaxyPlayerDataHolder) player).galaxy$getState().profession();
        // A non-owner hitting for 12 with the sledgehammer deals min(12, 9) = 9, while a 6-damage
        // hit stays 6.
        if (profession != weaponOf)
            return Math.min(amount, wielded == GalaxyItems.ELECTRIC_BATON ? BATON_OFF_PROFESSION_DAMAGE
                    : wielded == GalaxyItems.SLEDGEHAMMER ? HAMMER_OFF_PROFESSION_DAMAGE
                    : wielded == GalaxyItems.JACKHAMMER ? JACKHAMMER_OFF_PROFESSION_DAMAGE : OFF_PROFESSION_DAMAGE);
        // Reached only by a player of the right profession, so the empty-injector cap and the
        // dagger roll never stack with the off-profession cap.
        if (wielded == GalaxyItems.INJECTOR && InjectorItem.fill(player.method_6047()) == null)
            return Math.min(amount, INJECTOR_EMPTY_DAMAGE);
        if (wielded == GalaxyItems.DAGGER) return galaxy$daggerRoll(player, amount);
        return amount;
    }

    private float galaxy$daggerRoll(class_1657 player, float amount) {
        // The triple happens only when the float falls below 0.10, and only then does
        // WeaponEffects.triple run on the victim.
        if (player.method_59922().method_43057() >= DAGGER_TRIPLE_CHANCE) return amount;
        WeaponEffects.triple((class_1309) (Object) this);
        return amount * 3.0f;
    }

    private float galaxy$bowRoll(class_1657 bowman, float amount) {
        boolean hunter = ((GalaxyPlayerDataHolder) bowman).galaxy$getState().profession() == Profession.HUNTER;
        // 10% у всех, у охотника - 20%
        float chance = hunter ? 0.20f : 0.10f;
        // A 6-damage arrow that rolls under the chance becomes 18.
        if (bowman.method_59922().method_43057() >= chance) return amount;
        WeaponEffects.triple((class_1309) (Object) this);
        return amount * 3.0f;
    }

    // Отбойный молоток: каждая трещина снимает четверть брони жертвы.
    @ModifyExpressionValue(
            method = "applyArmorToDamage(Lnet/minecraft/entity/damage/DamageSource;F)F",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/LivingEntity;getArmor()I"))
    private int galaxy$crackedArmour(int armour, class_1282 source, float amount) {
        // Applies only when the victim has armour and the attacker is a living entity that
        // JackhammerItem reports as wielding one.
        if (armour > 0 && source.method_5529() instanceof class_1309 brawler
                && JackhammerItem.wielding(brawler)) {
            int cracks = JackhammerItem.cracks((class_1309) (Object) this);
            // Each crack removes a quarter of the armour value: 20 armour with 2 cracks gives 10,
            // and 7 with 1 crack gives round(5.25) = 5.
            return Math.round(armour * (1.0f - cracks * 0.25f));
        }
        return armour;
    }

    private static Profession requiredProfession(class_1792 item) {
        return ProfessionWeapons.required(item);
    }
}
