/*
 * Tells geckolib where HalloweenPumpkinEntity's geometry, texture and animation files are. Each
 * getter returns a constant identifier built at class load, so every pumpkin entity shares the
 * same resources no matter what instance is passed.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.HalloweenPumpkinEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class HalloweenPumpkinGeoModel extends GeoModel<HalloweenPumpkinEntity> {

    /**
     * The geometry and animation file names share the halloween_pumpkin stem, and the bones named
     * in one have to exist in the other for the animations to drive them.
     */
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/halloween_pumpkin.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/halloween_pumpkin.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/halloween_pumpkin.animation.json");

    @Override
    public class_2960 getModelResource(HalloweenPumpkinEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(HalloweenPumpkinEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(HalloweenPumpkinEntity animatable) {
        return ANIMATIONS;
    }
}
