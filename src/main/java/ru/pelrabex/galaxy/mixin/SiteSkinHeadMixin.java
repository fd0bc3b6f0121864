/*
 * Changes the render layer chosen for skulls. For player heads, a site skin from SiteSkins.of
 * replaces the vanilla layer. Failing that, PackGuard.onOurServer decides between the profile's
 * default skin texture and the untouched vanilla layer.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_1921;
import net.minecraft.class_2484;
import net.minecraft.class_2960;
import net.minecraft.class_836;
import net.minecraft.class_9296;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.pack.PackGuard;
import ru.pelrabex.galaxy.client.skin.SiteSkins;

/** Головы игроков рисуются отдельным путём, мимо {@code SkinTextures} —
 *  подставляем скин с сайта и здесь. */
@Environment(EnvType.CLIENT)
@Mixin(class_836.class)
public class SiteSkinHeadMixin {

    @ModifyReturnValue(method = "getRenderLayer(Lnet/minecraft/block/SkullBlock$SkullType;Lnet/minecraft/component/type/ProfileComponent;)Lnet/minecraft/client/render/RenderLayer;",
            at = @At("RETURN"))
    private static class_1921 galaxy$siteSkin(class_1921 vanilla, class_2484.class_2485 type,
                                             class_9296 profile) {
        // Other skull types, a missing profile, or a profile without a game profile keep the
        // vanilla layer.
        if (type != class_2484.class_2486.field_11510 || profile == null || profile.comp_2413() == null) return vanilla;

        class_2960 ours = SiteSkins.of(profile.comp_2413().getName());
        // A non-null id from SiteSkins.of takes precedence over both fallback branches below.
        if (ours != null) return class_1921.method_23580(ours);

        // на нашем сервере остальные головы — дефолтный скин профиля,
        // на чужих — ванильный слой
        return PackGuard.onOurServer()
                ? class_1921.method_23580(class_1068.method_52854(profile.comp_2413()).comp_1626())
                : vanilla;
    }
}
