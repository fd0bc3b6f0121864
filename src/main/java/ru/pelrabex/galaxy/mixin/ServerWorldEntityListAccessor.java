/*
 * Exposes the server world's private entityList field, so mod code can reach the world's entity
 * list directly.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_3218;
import net.minecraft.class_5574;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3218.class)
public interface ServerWorldEntityListAccessor {

    @Accessor("entityList")
    class_5574 galaxy$entityList();
}
