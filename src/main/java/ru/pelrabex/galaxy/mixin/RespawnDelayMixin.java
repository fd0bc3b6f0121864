/*
 * Hooks the per-player server network handler at the start of client status handling. The shadowed
 * player is the one whose packets this handler receives. Unless a respawn is being held back, the
 * packet is left to vanilla.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_2799;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.event.RespawnChoice;

/** Пока {@link RespawnChoice} не разрешает респавн — клиентский запрос
 *  мёртвого игрока на респавн отбрасывается. */
@Mixin(class_3244.class)
public abstract class RespawnDelayMixin {

    @Shadow public class_3222 field_14140;

    @Inject(method = "onClientStatus(Lnet/minecraft/network/packet/c2s/play/ClientStatusC2SPacket;)V",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$holdRespawn(class_2799 packet, CallbackInfo ci) {
        // Only the respawn action (field_12774) is filtered, and only for a dead player that
        // RespawnChoice.mayRespawn refuses. Any other action, or a living player, passes through.
        if (packet.method_12119() == class_2799.class_2800.field_12774
                && field_14140.method_29504() && !RespawnChoice.mayRespawn(field_14140)) {
            ci.cancel();
        }
    }
}
