/*
 * Tells geckolib where CountDraculaEntity's geometry, skin and animation files live. The renderer
 * asks the three getters for them, and each returns a fixed identifier in the galaxy-mod
 * namespace, so every entity of this type looks the same.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.CountDraculaEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class CountDraculaGeoModel extends GeoModel<CountDraculaEntity> {

    /**
     * Static and final, so the identifiers are built once when the class loads and the same
     * objects are handed out on every render call.
     */
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/count_dracula.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/count_dracula.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/count_dracula.animation.json");

    @Override
    public class_2960 getModelResource(CountDraculaEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CountDraculaEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CountDraculaEntity animatable) {
        return ANIMATIONS;
    }
}
