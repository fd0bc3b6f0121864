package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1923;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** The ticking decision the world itself uses for a chunk. */
@Mixin(class_3898.class)
public interface ChunkLoadingManagerInvoker {
    /**
     * Reuses the world's own decision so callers agree with vanilla chunk ticking.
     */
    @Invoker("shouldTick")
    boolean galaxy$shouldTick(class_1923 chunkPos);
}
