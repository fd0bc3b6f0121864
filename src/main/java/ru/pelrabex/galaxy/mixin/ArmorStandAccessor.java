package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1531;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Lets other code set the armor stand's marker flag.
 */
@Mixin(class_1531.class)
public interface ArmorStandAccessor {
    /** Calls the armor stand's own marker setter. */
    @Invoker("setMarker")
    void galaxy$setMarker(boolean marker);
}
