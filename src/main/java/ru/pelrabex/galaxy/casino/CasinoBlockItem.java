/*
 * Casino table item whose game and currency are read from the CasinoTableBlock it places. Its
 * GeckoLib renderer setup is handed to a hook that client code installs. The item registers no
 * animation controllers, so only the shared instance cache backs its animation state.
 */
package ru.pelrabex.galaxy.casino;

import java.util.function.Consumer;

import net.minecraft.class_1747;
import net.minecraft.class_1792;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Item form of a casino table, rendered through GeckoLib. */
public class CasinoBlockItem extends class_1747 implements GeoItem {
    /** Set on the client only; stays null on the server. */
    public static Consumer<Consumer<GeoRenderProvider>> clientRenderer;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CasinoBlockItem(CasinoTableBlock block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    public CasinoGame game() {
        // The cast relies on the constructor, which only accepts a CasinoTableBlock.
        return ((CasinoTableBlock) method_7711()).game;
    }

    public CasinoCurrency currency() {
        return ((CasinoTableBlock) method_7711()).currency;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // Without the client hook, no renderer provider is supplied and the call does nothing.
        if (clientRenderer != null) clientRenderer.accept(consumer);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
