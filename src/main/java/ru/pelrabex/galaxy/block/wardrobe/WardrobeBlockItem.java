package ru.pelrabex.galaxy.block.wardrobe;

import java.util.function.Consumer;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The wardrobe's block item, rendered through GeckoLib. The renderer is
 * supplied from outside so that no client-only code is referenced here.
 */
public class WardrobeBlockItem extends class_1747 implements GeoItem {
    /**
     * Supplies the renderer; stays null where it is never set.
     */
    public static java.util.function.Consumer<java.util.function.Consumer<GeoRenderProvider>> clientRenderer;

    /**
     * Each item instance keeps its own animation cache, separate from the block entity's.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WardrobeBlockItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public void createGeoRenderer(java.util.function.Consumer<GeoRenderProvider> consumer) {
        // Without a supplier, as on a server, no renderer is registered.
        if (clientRenderer != null) clientRenderer.accept(consumer);
    }

    /**
     * No controllers are registered, so the item plays no animations.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
