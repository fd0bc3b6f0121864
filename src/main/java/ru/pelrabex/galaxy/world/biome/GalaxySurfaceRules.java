package ru.pelrabex.galaxy.world.biome;

import net.minecraft.class_2246;
import net.minecraft.class_5321;
import net.minecraft.class_5932;
import net.minecraft.class_6686;

/**
 * Поверхностные правила биомов мода.
 */
public final class GalaxySurfaceRules {

    private GalaxySurfaceRules() {
    }

    /** Для оверворлда: в пальмовом лесу песок на поверхности и песчаник под ним. */
    public static class_6686.class_6708 overworld() {
        class_6686.class_6708 sand = class_6686.method_39047(class_2246.field_10102.method_9564());
        class_6686.class_6708 sandstone = class_6686.method_39047(class_2246.field_9979.method_9564());

        class_6686.class_6708 sandSurface = class_6686.method_39050(
                // on the top floor block
                class_6686.method_39049(class_6686.method_39549(0, false, class_5932.field_29314),
                        sand
                ),
                // sandstone within the surface depth below the top floor block
                class_6686.method_39049(class_6686.method_39549(0, true, class_5932.field_29314),
                        sandstone
                )
        );

        // The rule applies only inside PALM_FOREST; other biomes fall through to the remaining
        // surface rules.
        return class_6686.method_39049(class_6686.method_39055(GalaxyBiomes.PALM_FOREST), sandSurface);
    }
}
