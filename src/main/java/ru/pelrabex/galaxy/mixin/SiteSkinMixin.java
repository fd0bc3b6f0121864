/*
 * For player entities on the client, the skin textures come from SiteSkins.resolve for the
 * entity's game profile, with vanilla's textures passed as the fallback.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.skin.SiteSkins;

/** Скин с сайта — поверх ванильного для игроков на клиенте. */
@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public class SiteSkinMixin {

    @ModifyReturnValue(method = "getSkinTextures()Lnet/minecraft/client/util/SkinTextures;",
            at = @At("RETURN"))
    private class_8685 galaxy$siteSkin(class_8685 vanilla) {
        return SiteSkins.resolve(((class_742) (Object) this).method_7334(), vanilla);
    }
}
