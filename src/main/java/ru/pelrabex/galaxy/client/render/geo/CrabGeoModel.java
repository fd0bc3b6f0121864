/*
 * Points geckolib at CrabEntity's geometry, texture and animation files. The renderer calls the
 * three getters and gets the same fixed identifiers back, whatever state the entity is in.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.CrabEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class CrabGeoModel extends GeoModel<CrabEntity> {

    /**
     * As client resources, these paths resolve under assets/galaxy-mod/, so the geometry is read
     * from assets/galaxy-mod/geo/crab.geo.json.
     */
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/crab.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/crab.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/crab.animation.json");

    @Override
    public class_2960 getModelResource(CrabEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CrabEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CrabEntity animatable) {
        return ANIMATIONS;
    }
}
