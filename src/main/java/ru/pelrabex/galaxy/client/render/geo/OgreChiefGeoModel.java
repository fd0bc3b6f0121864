/*
 * Gives GeckoLib the chief ogre's geometry, texture and animation resources, on the client only.
 * Each getter returns a static constant regardless of which OgreChiefEntity is passed, so all
 * chiefs look and animate alike.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.OgreChiefEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class OgreChiefGeoModel extends GeoModel<OgreChiefEntity> {
    /**
     * The ogre_chief files are distinct from the ogre files that OgreGeoModel returns, so the two
     * entities can use separate assets.
     */
    private static final class_2960 MODEL      = class_2960.method_60655("galaxy-mod", "geo/ogre_chief.geo.json");
    private static final class_2960 TEXTURE    = class_2960.method_60655("galaxy-mod", "textures/entity/ogre_chief.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/ogre_chief.animation.json");

    @Override public class_2960 getModelResource(OgreChiefEntity animatable)    { return MODEL; }
    @Override public class_2960 getTextureResource(OgreChiefEntity animatable) { return TEXTURE; }
    @Override public class_2960 getAnimationResource(OgreChiefEntity animatable) { return ANIMATIONS; }
}
