/*
 * Renders the wardrobe as an item with GeckoLib by reusing WardrobeGeoModel's public constants.
 * With no block state to inspect, it always uses the single-piece model and the base texture, so
 * tier textures never show on the item.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockItem;

import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public class WardrobeItemGeoModel extends GeoModel<WardrobeBlockItem> {
    @Override public class_2960 getModelResource(WardrobeBlockItem animatable)   { return WardrobeGeoModel.MODEL_SINGLE; }
    @Override public class_2960 getTextureResource(WardrobeBlockItem animatable) { return WardrobeGeoModel.TEXTURE; }
    @Override public class_2960 getAnimationResource(WardrobeBlockItem animatable) { return WardrobeGeoModel.ANIMATIONS; }
}
