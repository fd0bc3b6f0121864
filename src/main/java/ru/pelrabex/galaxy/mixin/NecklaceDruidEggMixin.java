/*
 * Handles a thrown class_1681 colliding in a server world whose owner is a player wearing the
 * DRUID necklace. On a 10% roll it adds three class_1428 entities at the projectile's position.
 * This runs before vanilla's own collision handling.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1299;
import net.minecraft.class_1428;
import net.minecraft.class_1657;
import net.minecraft.class_1681;
import net.minecraft.class_239;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;

/** Ожерелье друида: брошенное яйцо с шансом 10% выводит трёх цыплят. */
@Mixin(class_1681.class)
public abstract class NecklaceDruidEggMixin {

    @Inject(method = "onCollision(Lnet/minecraft/util/hit/HitResult;)V", at = @At("HEAD"))
    private void galaxy$druidClutch(class_239 hitResult, CallbackInfo ci) {
        class_1681 self = (class_1681) (Object) this;
        // Client-side worlds are skipped, so entities are only created on the server.
        if (!(self.method_37908() instanceof class_3218 world)) return;
        if (!(self.method_24921() instanceof class_1657 thrower)) return;
        if (NecklaceEffects.worn(thrower) != Necklace.DRUID) return;
        // Rolls of 0.1 or more stop here, leaving vanilla's outcome as the only one.
        if (world.field_9229.method_43057() >= 0.1f) return;
        for (int i = 0; i < 3; i++) {
            class_1428 chick = class_1299.field_6132.method_5883(world);
            // If creation returns null, the loop stops and any entities already added stay.
            if (chick == null) break;
            chick.method_5614(-24000);
            // Each entity takes the projectile's coordinates and its method_36454 value, with 0 as
            // the last argument.
            chick.method_5808(self.method_23317(), self.method_23318(), self.method_23321(), self.method_36454(), 0);
            world.method_8649(chick);
        }
    }
}
