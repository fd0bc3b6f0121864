package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.prof.ArrowChoice;

/**
 * On the server the arrow the player chose is loaded into the ranged weapon;
 * on the client the quiver is asked when vanilla finds no arrow.
 */
@Mixin(class_1657.class)
public abstract class ArrowChoiceMixin {
    @Inject(method = "getProjectileType(Lnet/minecraft/item/ItemStack;)Lnet/minecraft/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void galaxy$chosenArrow(class_1799 weapon, CallbackInfoReturnable<class_1799> cir) {
        class_1657 self = (class_1657) (Object) this;
        // Server only; the client relies on the RETURN hook below.
        if (self.method_37908().method_8608() || !(weapon.method_7909() instanceof class_1811 ranged)) {
            return;
        }
        class_1799 chosen = ArrowChoice.pick(self, ranged.method_19268());
        if (!chosen.method_7960()) {
            // Cancels vanilla's search only when the chosen arrow exists; otherwise vanilla picks
            // as usual.
            cir.setReturnValue(chosen);
        }
    }

    // On the client, when vanilla finds no arrow, fall back to the quiver.
    @ModifyReturnValue(method = "getProjectileType(Lnet/minecraft/item/ItemStack;)Lnet/minecraft/item/ItemStack;", at = @At("RETURN"))
    private class_1799 galaxy$quiverOnClient(class_1799 original, class_1799 weapon) {
        class_1657 self = (class_1657) (Object) this;
        if (!original.method_7960() || !self.method_37908().method_8608()
                || !(weapon.method_7909() instanceof class_1811 ranged)) {
            return original;
        }
        class_1799 fromQuiver = ArrowChoice.fromQuiver(self, ranged.method_19268());
        // A copy is returned so the caller cannot change the stack held in the quiver.
        return fromQuiver.method_7960() ? original : fromQuiver.method_7972();
    }
}
