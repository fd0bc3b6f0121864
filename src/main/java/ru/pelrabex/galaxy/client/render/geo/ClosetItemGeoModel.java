package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockItem;

/** geckolib model for the closet item — same shape, the closet's own skin. */
@Environment(EnvType.CLIENT)
public class ClosetItemGeoModel extends WardrobeItemGeoModel {
    /**
     * This reuses the closet block's texture constant, so the two can't drift apart.
     */
    @Override
    public class_2960 getTextureResource(WardrobeBlockItem animatable) { return ClosetGeoModel.TEXTURE_CLOSET; }
}
