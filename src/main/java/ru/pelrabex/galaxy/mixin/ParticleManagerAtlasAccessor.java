/*
 * Mixin accessor: casting the particle manager to this interface exposes its private
 * particleAtlasTexture field through galaxy$particleAtlas.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the particle manager's sprite atlas. */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public interface ParticleManagerAtlasAccessor {

    @Accessor("particleAtlasTexture")
    class_1059 galaxy$particleAtlas();
}
