/*
 * Maps every OgreEntity to one fixed set of GeckoLib resources on the client: a geometry file, a
 * texture and an animation file. The entity argument is never consulted, so no per-instance
 * variants exist.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.OgreEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class OgreGeoModel extends GeoModel<OgreEntity> {
    /**
     * Created once under the "galaxy-mod" namespace and reused for every render call.
     */
    private static final class_2960 MODEL      = class_2960.method_60655("galaxy-mod", "geo/ogre.geo.json");
    private static final class_2960 TEXTURE    = class_2960.method_60655("galaxy-mod", "textures/entity/ogre.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/ogre.animation.json");

    @Override public class_2960 getModelResource(OgreEntity animatable)    { return MODEL; }
    @Override public class_2960 getTextureResource(OgreEntity animatable) { return TEXTURE; }
    @Override public class_2960 getAnimationResource(OgreEntity animatable) { return ANIMATIONS; }
}
