/*
 * At the end of each creeper tick, on a server world only, spawns a burst of
 * PlutoniumBombItem.DUST particles when PlutoniumBombItem.nuclear says the creeper is nuclear. The
 * modulo on field_6012 limits this to one burst every five ticks.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1548;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.item.PlutoniumBombItem;

/**
 * Creepers made nuclear by a plutonium bomb shed plutonium dust every five ticks (see
 * {@link ru.pelrabex.galaxy.item.PlutoniumBombItem}).
 */
@Mixin(class_1548.class)
public abstract class NuclearCreeperMixin {

    @Inject(method = "tick()V", at = @At("TAIL"))
    private void galaxy$glow(CallbackInfo ci) {
        class_1548 self = (class_1548) (Object) this;
        // The cheapest check runs first. Ticks 0, 5 and 10 pass, while 1 to 4 return. The pattern
        // match also binds world for the particle call.
        if (self.field_6012 % 5 != 0 || self.method_31481() || !(self.method_37908() instanceof class_3218 world)) {
            return;
        }
        if (PlutoniumBombItem.nuclear(self)) {
            // The burst is 4 particles spread 0.35, 0.5 and 0.35 on x, y and z with speed 0.0,
            // centred halfway up the creeper's body.
            world.method_14199(PlutoniumBombItem.DUST,
                    self.method_23317(), self.method_23323(0.5), self.method_23321(),
                    4, 0.35, 0.5, 0.35, 0.0);
        }
    }
}
