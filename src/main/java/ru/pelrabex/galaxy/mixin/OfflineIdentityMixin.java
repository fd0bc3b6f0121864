/*
 * Rewrites the offline profile lookup. For a non-empty name, it asks Identity.of for a UUID
 * computed from the name and the original id. When that UUID differs, a new profile with the same
 * name is built around it; otherwise the original profile object is returned.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.class_4844;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.auth.Identity;

/**
 * Offline player profiles get their UUID from {@link Identity} instead of the one derived from the
 * player name alone.
 */
@Mixin(class_4844.class)
public class OfflineIdentityMixin {

    @ModifyReturnValue(
            method = "getOfflinePlayerProfile(Ljava/lang/String;)Lcom/mojang/authlib/GameProfile;",
            at = @At("RETURN")
    )
    private static GameProfile galaxy$stableProfile(GameProfile profile) {
        // A null profile, or a null or empty name, skips Identity entirely and is returned as is.
        if (profile == null || profile.getName() == null || profile.getName().isEmpty()) {
            return profile;
        }
        UUID stable = Identity.of(profile.getName(), profile.getId());
        // When Identity.of returns the original id, the same instance is reused.
        return stable.equals(profile.getId())
                ? profile
                : new GameProfile(stable, profile.getName());
    }
}
