/*
 * Resolves the cabinet item's resources through CasinoGeoModel's shared builders, using the game
 * and currency the item carries. A block and an item with the same game and currency therefore
 * load the same geometry, texture and animation files.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.casino.CasinoBlockItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * The cabinet as an item, sharing the block's models, textures and animations.
 */
@Environment(EnvType.CLIENT)
public class CasinoItemGeoModel extends GeoModel<CasinoBlockItem> {
    @Override
    public class_2960 getModelResource(CasinoBlockItem animatable) {
        return CasinoGeoModel.model(animatable.game());
    }

    @Override
    public class_2960 getTextureResource(CasinoBlockItem animatable) {
        return CasinoGeoModel.texture(animatable.game(), animatable.currency());
    }

    @Override
    public class_2960 getAnimationResource(CasinoBlockItem animatable) {
        return CasinoGeoModel.ANIMATIONS;
    }
}
