package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the protected geometry of a HandledScreen (inventory origin and
 * size) so a panel drawn next to the GUI can be placed deterministically
 * instead of guessing pixels. Pure accessor — no behaviour, no game state.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    /**
     * Screen-space origin of the GUI background in scaled pixels.
     */
    @Accessor("x") int galaxy$getX();
    @Accessor("y") int galaxy$getY();
    /**
     * Background size, for placing a panel flush against the GUI edge.
     */
    @Accessor("backgroundWidth") int galaxy$getBackgroundWidth();
    @Accessor("backgroundHeight") int galaxy$getBackgroundHeight();
}
