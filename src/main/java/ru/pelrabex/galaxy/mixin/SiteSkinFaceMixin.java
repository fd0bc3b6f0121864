/*
 * For a player list entry, the skin textures come from SiteSkins.resolve for the entry's profile.
 * Vanilla's textures are passed along so resolve can fall back to them.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.skin.SiteSkins;

/** Скин с сайта для записей списка игроков. */
@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public class SiteSkinFaceMixin {

    @ModifyReturnValue(method = "getSkinTextures()Lnet/minecraft/client/util/SkinTextures;",
            at = @At("RETURN"))
    private class_8685 galaxy$siteSkin(class_8685 vanilla) {
        return SiteSkins.resolve(((class_640) (Object) this).method_2966(), vanilla);
    }
}
