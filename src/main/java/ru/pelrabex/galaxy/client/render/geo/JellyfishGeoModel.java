/*
 * Gives geckolib the JellyfishEntity geometry and animations, which all instances share, and
 * chooses one of four skins per entity from its variant number. The skin identifiers are filled in
 * by the static block at class load, before any getter can run.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.JellyfishEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class JellyfishGeoModel extends GeoModel<JellyfishEntity> {

    private static final class_2960 MODEL = class_2960.method_60655("galaxy-mod", "geo/jellyfish.geo.json");
    private static final class_2960[] TEXTURES = new class_2960[4];
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/jellyfish.animation.json");

    static {
        // Slot i gets textures/entity/jellyfish_i.png, so index 2 holds jellyfish_2.png.
        for (int i = 0; i < TEXTURES.length; i++)
            TEXTURES[i] = class_2960.method_60655("galaxy-mod", "textures/entity/jellyfish_" + i + ".png");
    }

    @Override
    public class_2960 getModelResource(JellyfishEntity animatable) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(JellyfishEntity animatable) {
        // variant() has to stay in the range 0 to 3. Any other value throws
        // ArrayIndexOutOfBoundsException here.
        return TEXTURES[animatable.variant()];
    }

    @Override
    public class_2960 getAnimationResource(JellyfishEntity animatable) {
        return ANIMATIONS;
    }
}
