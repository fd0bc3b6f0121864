/*
 * Adds moisture to an amphibian player when class_1812.finishUsing begins, then syncs the new
 * value to that player through GalaxyNetworking. Nothing happens when world.method_8608() is true,
 * when the user is not a class_3222, or when the race is not AMPHIBIAN.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Race;

/** Выпитое зелье добавляет земноводному влагу. */
@Mixin(class_1812.class)
public abstract class PotionMoistureMixin {

    /**
     * Moisture added for each drink.
     */
    private static final int DROPS_PER_BOTTLE = 5;

    @Inject(
            method = "finishUsing(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/LivingEntity;)Lnet/minecraft/item/ItemStack;",
            at = @At("HEAD")
    )
    private void galaxy$drinkMoisture(class_1799 stack, class_1937 world, class_1309 user,
                                      CallbackInfoReturnable<class_1799> cir) {
        if (world.method_8608() || !(user instanceof class_3222 player)) {
            return;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // The cap is checked before adding, so the value can pass 20: 18 becomes 23, while a value
        // of 20 or more gets nothing.
        if (state.race() != Race.AMPHIBIAN || state.amphibianMoisture() >= 20) {
            return;
        }
        state.setAmphibianMoisture(state.amphibianMoisture() + DROPS_PER_BOTTLE);
        // A sync is sent only after a change, so a skipped drink sends no packet.
        GalaxyNetworking.sendSync(player);
    }
}
