/*
 * On the client, replaces the model a player renderer uses for T-800 and amphibian players for the
 * length of one render call. The HEAD hook saves the renderer's current model in galaxy$swappedOut
 * and installs the race model. The RETURN hook puts the saved model back and clears the field, so
 * the two hooks work as a pair on the same renderer instance.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.client.render.AmphibianPlayerModel;
import ru.pelrabex.galaxy.client.render.T800PlayerModel;
import ru.pelrabex.galaxy.race.Race;

/** Swaps the player render model for T-800 and amphibian players during rendering, and puts the original back after. */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class T800ModelSwapMixin {

    /**
     * The T-800 model is built lazily, one per renderer instance, and reused on every later frame.
     */
    @Unique private class_591<class_742> galaxy$machine;
    /**
     * Holds the model that the HEAD hook replaced; null means no swap is pending, so players of
     * other races never trigger a restore.
     */
    @Unique private class_583<?> galaxy$swappedOut;

    @Inject(method = "render(Lnet/minecraft/client/network/AbstractClientPlayerEntity;FFLnet/minecraft/client/util/math/MatrixStack;"
            + "Lnet/minecraft/client/render/VertexConsumerProvider;I)V", at = @At("HEAD"))
    private void galaxy$swapIn(class_742 player, float yaw, float tick,
                               class_4587 m,
                               class_4597 v, int light, CallbackInfo ci) {
        Race race = ClientRaces.of(player.method_5628());
        class_591<class_742> body;
        if (race == Race.T800) {
            if (galaxy$machine == null) galaxy$machine = T800PlayerModel.create();
            body = galaxy$machine;
        } else if (race == Race.AMPHIBIAN) {
            // Amphibians share one static model rather than a per-renderer one.
            body = AmphibianPlayerModel.INSTANCE;
        } else {
            // Other races leave the renderer's model untouched, and galaxy$swappedOut stays null.
            return;
        }

        LivingEntityRendererAccessor self = (LivingEntityRendererAccessor) (Object) this;
        galaxy$swappedOut = self.galaxy$getModel();
        self.galaxy$setModel(body);
    }

    @Inject(method = "render(Lnet/minecraft/client/network/AbstractClientPlayerEntity;FFLnet/minecraft/client/util/math/MatrixStack;"
            + "Lnet/minecraft/client/render/VertexConsumerProvider;I)V", at = @At("RETURN"))
    private void galaxy$swapBack(class_742 player, float yaw, float tick,
                                 class_4587 m,
                                 class_4597 v, int light, CallbackInfo ci) {
        if (galaxy$swappedOut != null) {
            ((LivingEntityRendererAccessor) (Object) this).galaxy$setModel(galaxy$swappedOut);
            galaxy$swappedOut = null;
        }
    }
}
