/*
 * Client-only Mixin accessor that returns the long held in the target class's seed field.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4543;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the hashed biome seed. */
@Environment(EnvType.CLIENT)
@Mixin(class_4543.class)
public interface BiomeAccessSeedAccessor {
    /**
     * The string must name the target field exactly, or Mixin rejects the accessor when it
     * applies.
     */
    @Accessor("seed")
    long galaxy$seed();
}
