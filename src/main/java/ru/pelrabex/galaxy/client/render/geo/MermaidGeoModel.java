/*
 * Supplies GeckoLib with fixed geometry, texture and animation resources for MermaidEntity on the
 * client. Each getter ignores the entity passed in and returns one constant, so every mermaid
 * renders from the same three files.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.entity.MermaidEntity;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class MermaidGeoModel extends GeoModel<MermaidEntity> {
    /**
     * All three paths sit under the "galaxy-mod" namespace and are built once when the class
     * loads, not per render call.
     */
    private static final class_2960 MODEL       = class_2960.method_60655("galaxy-mod", "geo/mermaid.geo.json");
    private static final class_2960 TEXTURE     = class_2960.method_60655("galaxy-mod", "textures/entity/mermaid.png");
    private static final class_2960 ANIMATIONS = class_2960.method_60655("galaxy-mod", "animations/mermaid.animation.json");

    @Override public class_2960 getModelResource(MermaidEntity animatable)     { return MODEL; }
    @Override public class_2960 getTextureResource(MermaidEntity animatable)   { return TEXTURE; }
    @Override public class_2960 getAnimationResource(MermaidEntity animatable) { return ANIMATIONS; }
}
