/*
 * Points GeckoLib at the piranha geometry, texture and animation files. Each getter returns the
 * same constant whatever entity it is given, so every acid piranha is drawn with the same look and
 * animation set.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.enigma.AcidPiranhaEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class AcidPiranhaGeoModel extends GeoModel<AcidPiranhaEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod","geo/piranha.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod","textures/entity/acid_piranha.png");

    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod","animations/piranha.animation.json");

    @Override
    public class_2960 getModelResource(AcidPiranhaEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(AcidPiranhaEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(AcidPiranhaEntity animatable) {
        return ANIMATIONS;
    }
}
