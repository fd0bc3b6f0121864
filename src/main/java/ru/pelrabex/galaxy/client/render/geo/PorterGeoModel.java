/*
 * Tells GeckoLib where PorterEntity's geometry, texture and animation live, for client rendering
 * only. The three overrides each return one static constant and never read the porter passed in,
 * so every porter shares these resources.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.PorterEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class PorterGeoModel extends GeoModel<PorterEntity> {
    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/porter.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/porter.png");
    /**
     * Named in the singular, unlike the sibling models, though it plays the same role as their
     * ANIMATIONS constant.
     */
    private static final class_2960 ANIMATION = class_2960.method_60655("galaxy-mod", "animations/porter.animation.json");

    @Override
    public class_2960 getModelResource(PorterEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(PorterEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(PorterEntity animatable) {
        return ANIMATION;
    }
}
