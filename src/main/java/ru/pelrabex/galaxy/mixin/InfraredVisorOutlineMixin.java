package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.InfraredVisorClientState;

/**
 * Infrared visor: while it is on, living entities near the viewer (other than
 * the viewer and armor stands) get the entity outline, so they show through
 * walls. Client-side only; nothing goes on the wire.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class InfraredVisorOutlineMixin {

    /** How far the visor sees: 24 blocks, squared. */
    private static final double RANGE_SQ = 24.0 * 24.0;

    @Shadow public class_746 field_1724;

    @ModifyReturnValue(method = "hasOutline(Lnet/minecraft/entity/Entity;)Z", at = @At("RETURN"))
    private boolean galaxy$infraredVisor(boolean original, class_1297 entity) {
        // Vanilla outlines, such as glowing, are never suppressed.
        if (original) return true;
        if (!InfraredVisorClientState.isOn() || field_1724 == null) return false;
        if (entity == field_1724) return false;
        if (!(entity instanceof class_1309)) return false;
        // Armor stands count as living entities but are not outlined.
        if (entity instanceof class_1531) return false;
        // Squared distance against the squared range avoids a square root.
        return entity.method_5858(field_1724) <= RANGE_SQ;
    }
}
