/*
 * Rebuilds the attribute value that getFovMultiplier reads from its base value and modifiers,
 * leaving out modifiers in the galaxy-mod namespace except amphibian_crawl_speed. The resulting
 * multiplier is then scaled by OpticsZoom.factor().
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1320;
import net.minecraft.class_6880;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.OpticsZoom;

/**
 * Наши собственные модификаторы скорости не вытягивают поле зрения: при расчёте FOV значение
 * атрибута пересчитывается без них. Исключение — amphibian_crawl_speed, он учитывается.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class SteadyFovMixin {

    @WrapOperation(
            method = "getFovMultiplier()F",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/network/AbstractClientPlayerEntity;getAttributeValue" +
                            "(Lnet/minecraft/registry/entry/RegistryEntry;)D")
    )
    private double galaxy$speedWithoutOurs(
            class_742 self, class_6880<class_1320> attribute,
            Operation<Double> original) {
        var instance = self.method_5996(attribute);
        // With no attribute instance, the unmodified call is used.
        if (instance == null) return original.call(self, attribute);

        // Starts from the base value: additions sum onto it, multipliers of the base accumulate,
        // and total multipliers compound.
        double value = instance.method_6201();
        double total = 1.0;
        double multipliedBase = 0.0;
        for (var modifier : instance.method_6195()) {
            // Only galaxy-mod ids other than amphibian_crawl_speed are skipped; modifiers from any
            // other namespace count.
            if ("galaxy-mod".equals(
                    modifier.comp_2447().method_12836()) && !"amphibian_crawl_speed".equals(
                    modifier.comp_2447().method_12832())) continue;

            switch (modifier.comp_2450()) {
                case field_6328 -> value += modifier.comp_2449();
                case field_6330 -> multipliedBase += modifier.comp_2449();
                case field_6331 -> total *= 1.0 + modifier.comp_2449();
            }
        }
        // Example: base 0.1, add 0.02, base multiplier 0.3, total multiplier 0.15 gives (0.12 +
        // 0.12 * 0.3) * 1.15 = 0.1794.
        return (value + value * multipliedBase) * total;
    }

    /** The optics key's zoom: the field of view is multiplied by OpticsZoom.factor() while it is held. */
    @ModifyReturnValue(method = "getFovMultiplier()F", at = @At("RETURN"))
    private float galaxy$opticsZoom(float original) {
        // Applied to the final value, so a factor of 1 leaves the FOV as it is and 0.5 halves it.
        return original * (float) OpticsZoom.factor();
    }
}
