/*
 * Fixed GeckoLib resources for ReaperEntity on the client: one geometry file, one texture and one
 * animation file. None of the getters depends on the reaper's state, so any per-instance look
 * would have to be added here.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.ReaperEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class ReaperGeoModel extends GeoModel<ReaperEntity> {
    /**
     * Each constant is built once from the "galaxy-mod" namespace and a path relative to it.
     */
    private static final class_2960 MODEL      = class_2960.method_60655("galaxy-mod", "geo/reaper.geo.json");
    private static final class_2960 TEXTURE    = class_2960.method_60655("galaxy-mod", "textures/entity/reaper.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/reaper.animation.json");

    @Override public class_2960 getModelResource(ReaperEntity animatable)    { return MODEL; }
    @Override public class_2960 getTextureResource(ReaperEntity animatable) { return TEXTURE; }
    @Override public class_2960 getAnimationResource(ReaperEntity animatable) { return ANIMATIONS; }
}
