/*
 * Resolves wing geometry and texture from the colour string of the WingsAnimatable being rendered,
 * and shares one animation file across every colour.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/**
 * Wings model; the model and texture are picked by the wings' colour, the
 * animations are shared.
 */
@Environment(EnvType.CLIENT)
public class WingsGeoModel extends GeoModel<WingsAnimatable> {

    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/wings.animation.json");

    @Override
    public class_2960 getModelResource(WingsAnimatable wings) {
        // A new value is built on each call; colour "red" gives geo/wings/wings_red.geo.json.
        return class_2960.method_60655("galaxy-mod", "geo/wings/wings_" + wings.colour() + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(WingsAnimatable wings) {
        // Same colour, different layout: "red" gives textures/entity/wings/red.png, with no wings_
        // prefix.
        return class_2960.method_60655("galaxy-mod", "textures/entity/wings/" + wings.colour() + ".png");
    }

    @Override
    public class_2960 getAnimationResource(WingsAnimatable wings) {
        return ANIMATIONS;
    }
}
