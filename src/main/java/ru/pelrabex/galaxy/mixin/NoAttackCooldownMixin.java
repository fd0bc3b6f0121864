/*
 * Changes player melee in two ways. Attack cooldown progress reads as full unless
 * ProfessionArmorMechanics reports a hammer slowdown. The instanceof class_1829 test inside attack
 * is also narrowed by adding a second condition on top of vanilla's own test.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Кулдауна атаки нет: прогресс всегда полон, если только игрока не замедляет молот.
 */
@Mixin(class_1657.class)
public abstract class NoAttackCooldownMixin {

    @ModifyReturnValue(method = "getAttackCooldownProgress(F)F", at = @At("RETURN"))
    private float galaxy$noAttackCooldown(float progress) {
        // When slowed, vanilla's partial progress is returned as is; otherwise 1f makes every
        // attack count as fully charged.
        return ProfessionArmorMechanics.hammerSlowed((class_1657) (Object) this) ? progress : 1f;
    }

    /** Размашистый удар — только настоящим мечом (стальным или ванильным). */
    @WrapOperation(method = "attack(Lnet/minecraft/entity/Entity;)V",
        constant = @Constant(classValue = class_1829.class))
    private boolean galaxy$sweepOnlySwords(Object item, Operation<Boolean> original) {
        // The && runs vanilla's instanceof first, so the cast to class_1792 only happens for items
        // that already passed it.
        return original.call(item) && galaxy$realSword((class_1792) item);
    }

    @Unique
    private static boolean galaxy$realSword(class_1792 item) {
        // Besides STEEL_SWORD, an item passes only when its registry id uses the minecraft
        // namespace. Items from any other namespace fail even if they pass the instanceof test.
        return item == GalaxyItems.STEEL_SWORD
            || "minecraft".equals(class_7923.field_41178.method_10221(item).method_12836());
    }
}
