// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/** An extra pass over a GeckoLib model, run after the model itself. */
public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected final GeoRenderer<T> renderer;

    public GeoRenderLayer(GeoRenderer<T> entityRendererIn) {
        this.renderer = entityRendererIn;
    }

    public GeoModel<T> getGeoModel() {
        return renderer.getGeoModel();
    }

    public GeoRenderer<T> getRenderer() {
        return renderer;
    }

    protected BakedGeoModel getDefaultBakedModel(T animatable) {
        // Here the baked model is an empty bone tree from GeoModel's map, whereas GeckoLib loads
        // the model file that the resource names.
        return getGeoModel().getBakedModel(getGeoModel().getModelResource(animatable));
    }

    protected class_2960 getTextureResource(T animatable) {
        return renderer.getTextureLocation(animatable);
    }

    public void preRender(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType, class_4597 bufferSource,
                          class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
    }

    public void render(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType, class_4597 bufferSource,
                       class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
    }

    public void renderForBone(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType, class_4597 bufferSource,
                              class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
    }
}
