/*
 * Accessor mixin that exposes the template, base and addition ingredients of class_8060 as
 * class_1856 values through generated getters, one per field.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1856;
import net.minecraft.class_8060;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Даёт read-only доступ к трём входам перековки. */
@Mixin(class_8060.class)
public interface SmithingTransformRecipeAccessor {

    @Accessor("template") class_1856 galaxy$template();

    @Accessor("base") class_1856 galaxy$base();

    @Accessor("addition") class_1856 galaxy$addition();
}
