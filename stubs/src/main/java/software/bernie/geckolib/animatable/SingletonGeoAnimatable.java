// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/** One animatable object (an item) shared by many instances, each with its own animation state. */
public interface SingletonGeoAnimatable extends GeoAnimatable {
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }

    @Override
    default double getTick(Object object) {
        return System.nanoTime() / 50_000_000d;
    }
}
