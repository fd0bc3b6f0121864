// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_756;

/** Hands the client renderers of a GeoItem out lazily. */
public interface GeoRenderProvider {
    GeoRenderProvider DEFAULT = new GeoRenderProvider() {
    };

    default class_756 getGeoItemRenderer() {
        return null;
    }
}
