/*
 * Maps EagleEntity to its geckolib resources. The renderer asks the three getters for geometry,
 * texture and animations, and gets back constant identifiers in the galaxy-mod namespace that are
 * shared by every eagle.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.EagleEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Fabric's environment annotation marks this type as client-side only, and geckolib reads it while
 * drawing the entity.
 */
@Environment(EnvType.CLIENT)
public class EagleGeoModel extends GeoModel<EagleEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/eagle.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/eagle.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/eagle.animation.json");

    @Override
    public class_2960 getModelResource(EagleEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(EagleEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(EagleEntity animatable) {
        return ANIMATIONS;
    }
}
