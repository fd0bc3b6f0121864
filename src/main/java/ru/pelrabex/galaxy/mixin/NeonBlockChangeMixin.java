/*
 * Client-side hook on the world renderer's per-block update. It forwards each changed position
 * with its old and new state to NeonGlow before vanilla handles the change.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.light.NeonGlow;

/** Each block change the client's world renderer is given: the neon light's volume is rebuilt when it touches neon. */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class NeonBlockChangeMixin {

    /**
     * HEAD passes both states before the renderer acts on them. This lets NeonGlow see whether the
     * block was neon before the change or is neon after it.
     */
    @Inject(method = "updateBlock(Lnet/minecraft/world/BlockView;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;Lnet/minecraft/block/BlockState;I)V",
            at = @At("HEAD"))
    private void galaxy$blockChanged(class_1922 world, class_2338 pos, class_2680 oldState, class_2680 newState, int flags, CallbackInfo ci) {
        NeonGlow.blockChanged(pos, oldState, newState);
    }
}
