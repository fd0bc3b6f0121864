/*
 * Outlines living entities near the local player by rewriting the client's hasOutline result after
 * vanilla computes it. It only does so when method_6059 reports the KEEN_HEARING entry on that
 * player. A true result from vanilla is never turned off.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.brew.PillEffect;

/** Острый слух: под эффектом живые сущности в радиусе 16 блоков подсвечиваются контуром. */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class KeenHearingOutlineMixin {

    @Shadow public class_746 field_1724;

    /**
     * Squared radius of 256, compared with a squared distance so no square root is needed. An
     * entity 15 blocks away (225) is outlined, but one 17 blocks away (289) is not.
     */
    private static final double RANGE_SQ = 16.0 * 16.0;

    @ModifyReturnValue(method = "hasOutline(Lnet/minecraft/entity/Entity;)Z", at = @At("RETURN"))
    private boolean galaxy$keenHearing(boolean original, class_1297 entity) {
        if (original) return true;
        // The player itself and non-living entities keep vanilla's answer. field_1724 is null when
        // no local player exists.
        if (field_1724 == null || entity == field_1724 || !(entity instanceof class_1309)) return original;
        class_6880<class_1291> eff = PillEffect.KEEN_HEARING.entry();
        // A null entry leaves the result as vanilla computed it.
        if (eff == null || !field_1724.method_6059(eff)) return original;
        if (entity.method_5858(field_1724) > RANGE_SQ) return original;
        return true;
    }
}
