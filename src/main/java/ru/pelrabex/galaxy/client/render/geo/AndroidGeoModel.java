/*
 * Points GeckoLib at the android geometry, texture and animation files. Each getter ignores its
 * entity argument and returns a constant, so every android shares one model, texture and animation
 * set.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.AndroidEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class AndroidGeoModel extends GeoModel<AndroidEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod","geo/android.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod","textures/entity/android.png");

    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod","animations/android.animation.json");

    @Override
    public class_2960 getModelResource(AndroidEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(AndroidEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(AndroidEntity animatable) {
        return ANIMATIONS;
    }
}
