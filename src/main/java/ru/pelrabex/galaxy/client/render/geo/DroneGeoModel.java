/*
 * Supplies geckolib with DroneEntity's geometry, texture and animation identifiers. Each getter
 * returns one shared constant, built at class load in the galaxy-mod namespace, so all drones
 * share one model, one skin and one animation set.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.DroneEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class DroneGeoModel extends GeoModel<DroneEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/drone.geo.json");
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/drone.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/drone.animation.json");

    /**
     * The animatable argument is not read, so a drone's state never changes which geometry is
     * used.
     */
    @Override
    public class_2960 getModelResource(DroneEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(DroneEntity animatable) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(DroneEntity animatable) {
        return ANIMATIONS;
    }
}
