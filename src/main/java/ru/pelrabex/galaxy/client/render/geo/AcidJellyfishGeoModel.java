/*
 * Points GeckoLib at the jellyfish geometry and animation files and chooses one of four textures
 * by the entity's variant. Geometry and animations are the same for every entity, while the
 * texture array is filled once in the static block.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.enigma.AcidJellyfishEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class AcidJellyfishGeoModel extends GeoModel<AcidJellyfishEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod","geo/jellyfish.geo.json");
    private static final class_2960[] TEXTURES = new class_2960[4];

    static {
        for (int i = 0; i < TEXTURES.length; i++) {
            // Index i maps to acid_jellyfish_i.png, giving files 0 to 3.
            TEXTURES[i] = class_2960.method_60655("galaxy-mod","textures/entity/acid_jellyfish_" + i + ".png");
        }
    }

    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod","animations/jellyfish.animation.json");

    @Override
    public class_2960 getModelResource(AcidJellyfishEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(AcidJellyfishEntity animatable) {
        // variant() must return 0 to 3; any other value falls outside the array and throws
        // ArrayIndexOutOfBoundsException.
        return TEXTURES[animatable.variant()];
    }

    @Override
    public class_2960 getAnimationResource(AcidJellyfishEntity animatable) {
        return ANIMATIONS;
    }
}
