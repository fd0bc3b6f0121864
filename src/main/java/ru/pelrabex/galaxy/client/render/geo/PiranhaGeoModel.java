/*
 * Provides GeckoLib with constant geometry, texture and animation resources for PiranhaEntity on
 * the client side. Every getter returns its static field without looking at the entity, so all
 * piranhas render identically.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.PiranhaEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class PiranhaGeoModel extends GeoModel<PiranhaEntity> {
    /**
     * The three paths follow the same geo, textures/entity and animations folder layout as the
     * other entity models in this package.
     */
    private static final class_2960 MODEL      = class_2960.method_60655("galaxy-mod", "geo/piranha.geo.json");
    private static final class_2960 TEXTURE    = class_2960.method_60655("galaxy-mod", "textures/entity/piranha.png");
    private static final class_2960 ANIMATIONS  = class_2960.method_60655("galaxy-mod", "animations/piranha.animation.json");

    @Override public class_2960 getModelResource(PiranhaEntity animatable)    { return MODEL; }
    @Override public class_2960 getTextureResource(PiranhaEntity animatable) { return TEXTURE; }
    @Override public class_2960 getAnimationResource(PiranhaEntity animatable) { return ANIMATIONS; }
}
