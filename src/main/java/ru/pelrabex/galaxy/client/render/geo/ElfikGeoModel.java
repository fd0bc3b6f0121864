/*
 * Gives geckolib the fixed geometry, texture and animation identifiers for ElfikEntity. Each
 * getter ignores its argument and returns the matching static constant, so every instance renders
 * from the same three files.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.ElfikEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class ElfikGeoModel extends GeoModel<ElfikEntity> {

    /**
     * These strings must match the file names under assets/galaxy-mod exactly, or geckolib has
     * nothing to load for this entity.
     */
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/elfik.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/elfik.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/elfik.animation.json");

    @Override
    public class_2960 getModelResource(ElfikEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(ElfikEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(ElfikEntity animatable) {
        return ANIMATIONS;
    }
}
