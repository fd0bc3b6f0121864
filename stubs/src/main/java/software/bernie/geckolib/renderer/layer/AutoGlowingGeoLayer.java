// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Draws the model again, full bright, with the texture's "_glowmask" companion. */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * Builds the glowmask path by replacing the texture path's last four characters with
     * _glowmask.png; GeckoLib instead gets this render type through its own auto-glowing texture
     * class.
     */
    protected class_1921 getRenderType(T animatable, class_4597 bufferSource) {
        class_2960 texture = getTextureResource(animatable);
        String path = texture.method_12832();
        return class_1921.method_42600(class_2960.method_60655(texture.method_12836(),
                path.substring(0, path.length() - 4) + "_glowmask.png"));
    }

    @Override
    public void render(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType, class_4597 bufferSource,
                       class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        class_1921 emissive = getRenderType(animatable, bufferSource);
        if (emissive != null) {
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, emissive, bufferSource.getBuffer(emissive),
                    partialTick, 0xF00000, packedOverlay, getRenderer().getRenderColor(animatable, partialTick, packedLight));
        }
    }
}
