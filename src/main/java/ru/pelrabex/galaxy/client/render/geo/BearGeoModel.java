/*
 * Points GeckoLib at the bear geometry, texture and animation files. Each getter ignores its
 * entity argument and returns a constant, so every bear shares one model, texture and animation
 * set.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.BearEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class BearGeoModel extends GeoModel<BearEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod","geo/bear.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod","textures/entity/bear.png");

    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod","animations/bear.animation.json");

    @Override
    public class_2960 getModelResource(BearEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(BearEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(BearEntity animatable) {
        return ANIMATIONS;
    }
}
