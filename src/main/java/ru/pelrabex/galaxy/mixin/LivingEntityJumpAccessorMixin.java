/*
 * Gives read access to a living entity's jumping flag through a Mixin-generated getter, used by
 * casting the entity to this interface.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Доступ к флагу прыжка сущности. */
@Mixin(class_1309.class)
public interface LivingEntityJumpAccessorMixin {
    @Accessor("jumping")
    boolean galaxy$isJumping();
}
