/*
 * Vetoes canInsert for a single slot: index 40 of a player inventory. The veto applies only on a
 * server-side world, when the player is neither creative nor spectator, when GalaxyConfig enables
 * the gate, and when the player's maxLevel is below offhandGateLevel. Every other case returns
 * early and leaves vanilla's answer in place.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * On the server, survival players can't put items into the off-hand slot until they reach the
 * configured level. Creative and spectator players are exempt.
 */
@Mixin(class_1735.class)
public abstract class OffhandSlotGateMixin {
    /**
     * The inventory behind this slot; only a class_1661 player inventory is gated.
     */
    @Shadow
    @Final
    public class_1263 field_7871;

    /**
     * This slot's index within its inventory, compared against 40.
     */
    @Shadow
    public abstract int method_34266();

    @Inject(method = "canInsert(Lnet/minecraft/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$gateOffhand(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // 40 is the player inventory's off-hand slot index.
        if (!(field_7871 instanceof class_1661 playerInventory) || method_34266() != 40) {
            return;
        }
        class_1657 player = playerInventory.field_7546;
        // method_8608 is true on client-side worlds, so only the server applies the gate. Creative
        // and spectator players are exempt.
        if (player.method_37908().method_8608() || player.method_7337() || player.method_7325()) {
            return;
        }
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.offhandGateEnabled) {
            return;
        }
        // The comparison is inclusive: with offhandGateLevel 10, a maxLevel of 10 may insert and a
        // maxLevel of 9 may not.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().maxLevel() >= config.offhandGateLevel) {
            return;
        }
        // Setting a return value also cancels, so vanilla canInsert never runs for a gated player.
        cir.setReturnValue(false);
    }
}
