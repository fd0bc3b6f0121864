/*
 * Client-side GeckoLib model for PenguinEntity that always returns the same geometry, texture and
 * animations. Because the getters ignore their argument, any per-penguin variant would need logic
 * added to these methods.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.PenguinEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class PenguinGeoModel extends GeoModel<PenguinEntity> {
    /**
     * Resolved once at class initialisation, so no new value is built per frame.
     */
    private static final class_2960 MODEL       = class_2960.method_60655("galaxy-mod", "geo/penguin.geo.json");
    private static final class_2960 TEXTURE     = class_2960.method_60655("galaxy-mod", "textures/entity/penguin.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/penguin.animation.json");

    @Override public class_2960 getModelResource(PenguinEntity animatable)       { return MODEL; }
    @Override public class_2960 getTextureResource(PenguinEntity animatable)     { return TEXTURE; }
    @Override public class_2960 getAnimationResource(PenguinEntity animatable)   { return ANIMATIONS; }
}
