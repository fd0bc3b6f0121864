/*
 * Supplies the fixed geckolib resource identifiers for GoblinEntity. Geometry, texture and
 * animations each come from one static constant in the galaxy-mod namespace, returned unchanged
 * for every goblin on every call.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.GoblinEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class GoblinGeoModel extends GeoModel<GoblinEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/goblin.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/goblin.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/goblin.animation.json");

    @Override
    public class_2960 getModelResource(GoblinEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(GoblinEntity animatable) {
        return TEXTURE;
    }

    /**
     * Every goblin reads clips from this one animation file. Which clip plays is not chosen in
     * this class.
     */
    @Override
    public class_2960 getAnimationResource(GoblinEntity animatable) {
        return ANIMATIONS;
    }
}
