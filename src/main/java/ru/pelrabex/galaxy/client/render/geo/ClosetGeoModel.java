package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.wardrobe.ClosetBlockEntity;

/** geckolib model for the closet — same shape as the wardrobe, just a different paint. */
@Environment(EnvType.CLIENT)
public class ClosetGeoModel extends WardrobeGeoModel<ClosetBlockEntity> {
    /**
     * Shared with the closet item model, so the block and item keep one skin.
     */
    public static final class_2960 TEXTURE_CLOSET = class_2960.method_60655("galaxy-mod", "textures/block/closet.png");

    /**
     * Only the texture differs. Model and animations come from the wardrobe model.
     */
    @Override
    public class_2960 getTextureResource(ClosetBlockEntity animatable) { return TEXTURE_CLOSET; }
}
