package ru.pelrabex.galaxy.block.wardrobe;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/**
 * The closet's block item: a wardrobe item with its own renderer hook, set from the client.
 */
public class ClosetBlockItem extends WardrobeBlockItem {
    /**
     * Supplies the closet renderer; stays null where it is never set, as on a server.
     */
    public static Consumer<Consumer<GeoRenderProvider>> closetRenderer;

    public ClosetBlockItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // Where nothing has set the hook, no renderer is supplied.
        if (closetRenderer != null) closetRenderer.accept(consumer);
    }
}
