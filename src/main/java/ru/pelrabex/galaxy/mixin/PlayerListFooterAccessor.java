/*
 * Gives client code read access to the footer field of class_355, returned as a class_2561,
 * through a cast to this interface.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public interface PlayerListFooterAccessor {

    @Accessor("footer")
    class_2561 galaxy$footer();
}
