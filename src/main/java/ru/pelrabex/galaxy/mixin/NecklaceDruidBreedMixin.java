/*
 * After an animal's breed call finishes, gives a player wearing the DRUID necklace a 25% chance of
 * an extra child from the same pair.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1296;
import net.minecraft.class_1429;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;

/** Ожерелье друида: при разведении с шансом 25% рождается второй детёныш. */
@Mixin(class_1429.class)
public abstract class NecklaceDruidBreedMixin {

    @Inject(method = "breed(Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/entity/passive/AnimalEntity;)V",
        at = @At("TAIL"))
    private void galaxy$druidTwins(class_3218 world, class_1429 other, CallbackInfo ci) {
        class_1429 self = (class_1429) (Object) this;
        // The player comes from this animal's method_6478, falling back to the partner's. If
        // neither has one, nothing happens.
        class_3222 breeder = self.method_6478() != null ? self.method_6478() : other.method_6478();
        if (breeder == null || NecklaceEffects.worn(breeder) != Necklace.DRUID) return;
        // Only rolls below 0.25 continue, which is one in four when the roll is uniform in [0, 1).
        if (world.field_9229.method_43057() >= 0.25f) return;
        class_1296 child = self.method_5613(world, other);
        // A null from method_5613 ends the hook without adding anything.
        if (child == null) return;
        child.method_7217(true);
        child.method_5808(self.method_23317(), self.method_23318(), self.method_23321(), 0, 0);
        world.method_30771(child);
    }
}
