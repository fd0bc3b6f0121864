/*
 * Supplies the client renderer with VaranEntity's GeckoLib geometry, texture and animations. Each
 * override returns a preset constant and discards its argument, so there is exactly one look for
 * all varans.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.VaranEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class VaranGeoModel extends GeoModel<VaranEntity> {
    /**
     * Paths resolve against the "galaxy-mod" namespace; the texture sits under textures/entity
     * like the other mob textures in this package.
     */
    private static final class_2960 MODEL       = class_2960.method_60655("galaxy-mod", "geo/varan.geo.json");
    private static final class_2960 TEXTURE     = class_2960.method_60655("galaxy-mod", "textures/entity/varan.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/varan.animation.json");

    @Override public class_2960 getModelResource(VaranEntity animatable)       { return MODEL; }
    @Override public class_2960 getTextureResource(VaranEntity animatable)     { return TEXTURE; }
    @Override public class_2960 getAnimationResource(VaranEntity animatable)   { return ANIMATIONS; }
}
