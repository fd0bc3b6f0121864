/*
 * Cancels a stack's damage call before it runs, so none of that call's wear is applied. This
 * happens with a 10% chance, on the server, when the entity is a player interning as a blacksmith.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.Profession;

/** Blacksmith intern: the intern's items skip durability wear 1 time in 10. */
@Mixin(class_1799.class)
public abstract class InternWearMixin {

    @Inject(method = "damage(ILnet/minecraft/entity/LivingEntity;Lnet/minecraft/entity/EquipmentSlot;)V",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$blacksmithWear(int amount, class_1309 entity,
                                        class_1304 slot, CallbackInfo ci) {
        // Client calls and zero or negative amounts return here and never use a random roll.
        if (entity.method_37908().method_8608() || amount <= 0) return;
        if (entity instanceof class_1657 pl
                && Internship.is(pl, Profession.BLACKSMITH)) {
            // One roll covers the whole call, so a skipped call saves its full amount, such as 3
            // points, not just one.
            if (entity.method_59922().method_43057() < 0.10f) ci.cancel();
        }
    }
}
