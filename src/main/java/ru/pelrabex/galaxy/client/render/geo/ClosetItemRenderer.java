package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** geckolib renderer for the closet item — the model itself picks up the closet's texture. */
@Environment(EnvType.CLIENT)
public class ClosetItemRenderer extends WardrobeItemRenderer {
    /**
     * The renderer adds nothing of its own; only the model passed to it differs.
     */
    public ClosetItemRenderer() {
        super(new ClosetItemGeoModel());
    }
}
