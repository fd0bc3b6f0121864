/*
 * Multiplies creeper explosion damage at the entry to the damage method, before any other use of
 * the amount. The source must carry the explosion tag and a creeper must be one of its two
 * entities. When either of those entities is a plutonium charge, the amount passes through
 * unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1548;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.item.PlutoniumBombItem;

/**
 * Explosion damage from creepers is multiplied by 1.5. Explosions involving
 * a plutonium charge are left unchanged.
 */
@Mixin(class_1309.class)
public abstract class CreeperBlastMixin {

	/**
	 * Factor for a qualifying hit: a 10.0 blast becomes 15.0.
	 */
	private static final float BLAST = 1.5F;

	@ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
	private float galaxy$creeperBlast(float amount, class_1282 source) {
		// Other damage types, such as a creeper's melee hit, are never scaled.
		if (!source.method_48789(class_8103.field_42249)) return amount;

		// Both of the source's entities are checked, so either one being a creeper counts.
		boolean creeper = source.method_5526() instanceof class_1548
				|| source.method_5529() instanceof class_1548;
		if (!creeper) return amount;

		// Plutonium charges keep their own damage
		if (PlutoniumBombItem.nuclear(source.method_5526()) || PlutoniumBombItem.nuclear(source.method_5529())) {
			return amount;
		}

		// Scales the argument itself, so vanilla's later reductions work from the larger value.
		return amount * BLAST;
	}
}
