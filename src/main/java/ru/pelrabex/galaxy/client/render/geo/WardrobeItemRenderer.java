package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockItem;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** geckolib renderer for the wardrobe item; ClosetItemRenderer reuses it with its own model. */
@Environment(EnvType.CLIENT)
public class WardrobeItemRenderer extends GeoItemRenderer<WardrobeBlockItem> {
    public WardrobeItemRenderer() {
        this(new WardrobeItemGeoModel());
    }

    /**
     * Subclasses pass their own model here; everything else comes from GeoItemRenderer.
     */
    protected WardrobeItemRenderer(GeoModel<WardrobeBlockItem> model) {
        super(model);
    }
}
