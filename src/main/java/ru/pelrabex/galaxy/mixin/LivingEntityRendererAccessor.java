/*
 * Client-side getter and setter for a living entity renderer's model field. Setting the field
 * swaps the model that renderer instance holds until it is set again.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_583;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {
    @Accessor("model")
    class_583<?> galaxy$getModel();

    @Accessor("model")
    void galaxy$setModel(class_583<?> model);
}
