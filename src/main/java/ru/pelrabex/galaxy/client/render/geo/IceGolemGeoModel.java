/*
 * Maps IceGolemEntity to its geckolib geometry, texture and animation identifiers. All three are
 * static constants in the galaxy-mod namespace, so the renderer gets the same resources for every
 * golem, whatever its state.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.IceGolemEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class IceGolemGeoModel extends GeoModel<IceGolemEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/ice_golem.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/ice_golem.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/ice_golem.animation.json");

    @Override
    public class_2960 getModelResource(IceGolemEntity animatable) {
        return MODEL;
    }

    /**
     * Returns the same skin every time, so a golem's state never changes its colours.
     */
    @Override
    public class_2960 getTextureResource(IceGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(IceGolemEntity animatable) {
        return ANIMATIONS;
    }
}
