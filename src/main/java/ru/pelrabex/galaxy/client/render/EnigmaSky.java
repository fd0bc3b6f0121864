/*
 * Dimension effects for Enigma: the fog colour is passed through unchanged and thick fog is
 * reported at every position.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.minecraft.class_243;
import net.minecraft.class_5294;

import ru.pelrabex.galaxy.enigma.Enigma;

/**
 * Эффекты измерения Enigma: цвет тумана не меняется, туман всюду густой.
 */
@Environment(EnvType.CLIENT)
public final class EnigmaSky extends class_5294 {

    private EnigmaSky() {
        // Passes Float.NaN as the first argument and fixed flags for the remaining settings.
        super(Float.NaN, true, class_5294.class_5401.field_25639, false, true);
    }

    public static void register() {
        DimensionRenderingRegistry.registerDimensionEffects(Enigma.ID, new EnigmaSky());
    }

    @Override
    public class_243 method_28112(class_243 fogColor, float sunHeight) {
        // Returns the incoming colour, ignoring the sun height.
        return fogColor;
    }

    @Override
    public boolean method_28110(int x, int y) {
        // Thick fog regardless of coordinates.
        return true;
    }
}
