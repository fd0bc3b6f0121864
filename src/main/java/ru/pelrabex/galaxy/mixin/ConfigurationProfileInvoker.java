/*
 * Invoker that calls the target's getProfile method and returns the authlib GameProfile it gives.
 */
package ru.pelrabex.galaxy.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_8610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** The profile of the connecting player. */
@Mixin(class_8610.class)
public interface ConfigurationProfileInvoker {
    @Invoker("getProfile")
    GameProfile galaxy$profile();
}
