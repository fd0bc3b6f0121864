/*
 * Client-only setter accessors that replace the game's session object and the future that resolves
 * its profile.
 */
package ru.pelrabex.galaxy.mixin;

import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_320;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Replaces the client's session and its resolved profile future. */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public interface ClientSessionAccessor {
    @Mutable @Accessor("session")
    void galaxy$setSession(class_320 session);

    @Mutable @Accessor("gameProfileFuture")
    void galaxy$setGameProfileFuture(CompletableFuture<ProfileResult> future);
}
