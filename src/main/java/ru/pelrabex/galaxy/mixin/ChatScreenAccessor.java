/*
 * Client-only Mixin accessor that returns the chat screen's chatField, the text field the player
 * types into.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public interface ChatScreenAccessor {
    /**
     * The string must match the target field name exactly.
     */
    @Accessor("chatField")
    class_342 galaxy$chatField();
}
