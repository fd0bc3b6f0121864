/*
 * Client-only GeckoLib model for MooseEntity that hands back constant resource paths for geometry,
 * texture and animations. No getter reads its animatable argument, so every moose shares the same
 * three resources.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.MooseEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class MooseGeoModel extends GeoModel<MooseEntity> {
    /**
     * Built once at class load from the "galaxy-mod" namespace, then reused for every moose on
     * every frame.
     */
    private static final class_2960 MODEL       = class_2960.method_60655("galaxy-mod", "geo/moose.geo.json");
    private static final class_2960 TEXTURE     = class_2960.method_60655("galaxy-mod", "textures/entity/moose.png");
    private static final class_2960 ANIMATIONS  = class_2960.method_60655("galaxy-mod", "animations/moose.animation.json");

    @Override public class_2960 getModelResource(MooseEntity animatable)     { return MODEL; }
    @Override public class_2960 getTextureResource(MooseEntity animatable)   { return TEXTURE; }
    @Override public class_2960 getAnimationResource(MooseEntity animatable) { return ANIMATIONS; }
}
