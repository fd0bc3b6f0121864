/*
 * Tells geckolib which geometry, skin and animation files GhostEntity uses. The three getters
 * return constants created once at class load, so the look never depends on the entity passed in.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.GhostEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class GhostGeoModel extends GeoModel<GhostEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/ghost.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/ghost.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/ghost.animation.json");

    @Override
    public class_2960 getModelResource(GhostEntity animatable) {
        return MODEL;
    }

    /**
     * There is only one skin here. Compare JellyfishGeoModel, which picks a texture from the
     * entity's variant.
     */
    @Override
    public class_2960 getTextureResource(GhostEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(GhostEntity animatable) {
        return ANIMATIONS;
    }
}
