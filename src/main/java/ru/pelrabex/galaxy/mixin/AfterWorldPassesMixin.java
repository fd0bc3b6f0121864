/*
 * Client-side hook that runs after the world renderer has drawn a frame. It hands the camera and
 * the two matrices to NeonGlow and MenuFog, then calls MenuSnapshot with the client instance. The
 * three run in that fixed order every frame.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.light.NeonGlow;
import ru.pelrabex.galaxy.client.menu.MenuFog;
import ru.pelrabex.galaxy.client.menu.MenuSnapshot;

/** The passes over the finished world frame: the neon light, the menu mist, the menu room's shot. */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class AfterWorldPassesMixin {

    /**
     * TAIL runs after the whole world has been drawn, so each pass works on a finished world
     * image. MenuSnapshot runs last, after the glow and fog passes have drawn.
     */
    @Inject(method = "render(Lnet/minecraft/client/render/RenderTickCounter;ZLnet/minecraft/client/render/Camera;Lnet/minecraft/client/render/GameRenderer;Lnet/minecraft/client/render/LightmapTextureManager;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)V",
            at = @At("TAIL"))
    private void galaxy$afterWorld(class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer,
                                   class_765 lightmap, Matrix4f position, Matrix4f projection, CallbackInfo ci) {
        NeonGlow.afterWorld(camera, position, projection);
        MenuFog.afterWorld(camera, position, projection);
        MenuSnapshot.afterWorld(class_310.method_1551());
    }
}
