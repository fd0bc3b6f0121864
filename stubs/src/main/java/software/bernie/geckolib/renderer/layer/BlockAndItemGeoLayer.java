// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.renderer.layer;

import java.util.function.BiFunction;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Draws an item or a block at chosen bones (a held tool, say); the host draws nothing. */
public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    protected final BiFunction<GeoBone, T, class_1799> stackForBone;
    protected final BiFunction<GeoBone, T, class_2680> blockForBone;

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        this(renderer, (bone, animatable) -> null, (bone, animatable) -> null);
    }

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer, BiFunction<GeoBone, T, class_1799> stackForBone,
                                BiFunction<GeoBone, T, class_2680> blockForBone) {
        super(renderer);
        this.stackForBone = stackForBone;
        this.blockForBone = blockForBone;
    }

    protected class_1799 getStackForBone(GeoBone bone, T animatable) {
        return stackForBone.apply(bone, animatable);
    }

    protected class_2680 getBlockForBone(GeoBone bone, T animatable) {
        return blockForBone.apply(bone, animatable);
    }

    protected class_811 getTransformTypeForStack(GeoBone bone, class_1799 stack, T animatable) {
        return class_811.field_4315;
    }

    @Override
    public void renderForBone(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType, class_4597 bufferSource,
                              class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        class_1799 stack = getStackForBone(bone, animatable);
        class_2680 blockState = getBlockForBone(bone, animatable);
        if (stack != null) {
            poseStack.method_22903();
            renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            poseStack.method_22909();
        }
        if (blockState != null) {
            poseStack.method_22903();
            renderBlockForBone(poseStack, bone, blockState, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            poseStack.method_22909();
        }
    }

    /**
     * Empty here; GeckoLib draws the stack at the bone with the client's item renderer, using
     * getTransformTypeForStack.
     */
    protected void renderStackForBone(class_4587 poseStack, GeoBone bone, class_1799 stack, T animatable, class_4597 bufferSource,
                                      float partialTick, int packedLight, int packedOverlay) {
    }

    /**
     * Empty here; GeckoLib draws the block state at the bone with the client's block renderer.
     */
    protected void renderBlockForBone(class_4587 poseStack, GeoBone bone, class_2680 state, T animatable, class_4597 bufferSource,
                                      float partialTick, int packedLight, int packedOverlay) {
    }
}
