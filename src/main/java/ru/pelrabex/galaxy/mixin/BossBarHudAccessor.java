/*
 * Client-only Mixin accessor that returns the target's bossBars map, keyed by UUID, for code that
 * reads the boss bars directly.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_337;
import net.minecraft.class_345;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Fabric leaves this interface out of the server environment.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_337.class)
public interface BossBarHudAccessor {
    @Accessor("bossBars")
    Map<UUID, class_345> galaxy$bossBars();
}
