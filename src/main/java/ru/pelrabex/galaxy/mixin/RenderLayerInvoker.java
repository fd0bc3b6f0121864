/*
 * Exposes the target's private static factory "of" to client code. Callers can then build a
 * multi-phase render layer from a name, vertex format, draw mode, buffer size, crumbling and
 * translucency flags, and phase parameters.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_293;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_1921.class)
public interface RenderLayerInvoker {

    @Invoker("of")
    static class_1921.class_4687 galaxy$of(String name, class_293 vertexFormat, class_293.class_5596 drawMode,
                                           int expectedBufferSize, boolean hasCrumbling, boolean translucent,
                                           class_1921.class_4688 phases) {
        // Mixin replaces this body with the real call; reaching the throw means the invoker was
        // not applied.
        throw new AssertionError("RenderLayerInvoker не применился");
    }
}
