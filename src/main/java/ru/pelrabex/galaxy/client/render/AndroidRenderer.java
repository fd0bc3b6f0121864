/*
 * Draws the android through GeckoLib, then adds two layers in the constructor. The glow layer
 * re-renders the baked model with a separate glowmask texture, choosing its render layer, colour
 * and light from the entity's powered state. The held-tool layer puts the main-hand stack on the
 * right-hand bone. After the base render, a time bar is drawn above the bot and flagged when the
 * bot belongs to the local player.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import ru.pelrabex.galaxy.client.render.geo.AndroidGeoModel;
import ru.pelrabex.galaxy.entity.AndroidEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** GeckoLib renderer for {@link AndroidEntity}. */
@Environment(EnvType.CLIENT)
public class AndroidRenderer extends GeoEntityRenderer<AndroidEntity> {

    /**
     * Glowmask texture drawn over the plating by AccentGlowLayer, in both the powered and the
     * unpowered pass.
     */
    private static final class_2960 GLOW = class_2960.method_60655("galaxy-mod", "textures/entity/android_glowmask.png");

    /** Packed full brightness - the powered accents glow regardless of block light. */
    private static final int FULL_BRIGHT = 0x00F000F0;
    /** The powered-down visor colour. */
    private static final int DARK_VISOR = 0xFF3B3B42;

    public AndroidRenderer(class_5617.class_5618 context) {
        super(context, new AndroidGeoModel());
        this.field_4673 = 0.55f;
        addRenderLayer(new AccentGlowLayer(this));
        addRenderLayer(new HeldToolLayer(this));
    }

    /**
     * Holds the main-hand item in the {@code hand_r} bone, rendered in the third-person
     * right-hand context and turned to fit the bone.
     */
    @Environment(EnvType.CLIENT)
    private static class HeldToolLayer extends BlockAndItemGeoLayer<AndroidEntity> {

        private static final String HAND_BONE = "hand_r";

        HeldToolLayer(GeoRenderer<AndroidEntity> renderer) {
            super(renderer);
        }

        @Override
        protected class_1799 getStackForBone(GeoBone bone, AndroidEntity animatable) {
            // Only the hand_r bone receives a stack. Every other bone gets null, so no item is
            // attached there.
            return HAND_BONE.equals(bone.getName()) ? animatable.method_6047() : null;
        }

        @Override
        protected class_811 getTransformTypeForStack(GeoBone bone,
                                                     class_1799 stack,
                                                     AndroidEntity animatable) {
            return class_811.field_4320;
        }

        @Override
        protected void renderStackForBone(class_4587 poseStack,
                                          GeoBone bone,
                                          class_1799 stack,
                                          AndroidEntity animatable,
                                          class_4597 bufferSource,
                                          float partialTick,
                                          int packedLight,
                                          int packedOverlay) {
            // The push here and the pop after the super call keep the two fixed turns local to
            // this item's draw, so they don't carry into later bones or layers.
            poseStack.method_22903();
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90f));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
            super.renderStackForBone(
                    poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            poseStack.method_22909();
        }
    }

    /**
     * The accents glow from a separate texture drawn over the plating. A powered android
     * shows them in its accent colour at full brightness; an unpowered one shows a dark visor.
     */
    @Environment(EnvType.CLIENT)
    private static class AccentGlowLayer extends GeoRenderLayer<AndroidEntity> {

        AccentGlowLayer(GeoRenderer<AndroidEntity> renderer) {
            super(renderer);
        }

        @Override
        public void render(class_4587 poseStack,
                           AndroidEntity animatable,
                           BakedGeoModel bakedModel,
                           class_1921 renderType,
                           class_4597 bufferSource,
                           class_4588 buffer,
                           float partialTick,
                           int packedLight,
                           int packedOverlay) {
            boolean powered = animatable.isPowered();
            // Both branches draw the same glowmask texture, but a powered android uses a different
            // render layer from an unpowered one.
            class_1921 glow = powered ? class_1921.method_42600(GLOW) : class_1921.method_23580(GLOW);
            // OR-ing in 0xFF000000 forces full alpha over the accent value, e.g. 0x3366FF becomes
            // 0xFF3366FF. The unpowered case uses the fixed visor colour instead.
            int argb = powered ? (0xFF000000 | animatable.accentColor().method_7787()) : DARK_VISOR;
            // A powered pass uses packed full brightness, while an unpowered one keeps the
            // entity's own light, so the dark visor is shaded like the rest of the body.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow,
                    bufferSource.getBuffer(glow), partialTick, powered ? FULL_BRIGHT : packedLight,
                    packedOverlay, argb);
        }
    }

    @Override
    public void method_3936(AndroidEntity bot, float entityYaw, float partialTick,
                            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The base model and its layers are drawn first, so the time bar is added after them.
        super.method_3936(bot, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        class_310 client = class_310.method_1551();
        // The owner flag is only true when a local player exists and owns this bot. With no local
        // player it is false rather than failing. The bar sits 0.45 above the entity's height.
        BotTimeBar.draw(poseStack, bufferSource, this.field_4676,
                bot, client.field_1724 != null && bot.belongsTo(client.field_1724.method_5667()),
                bot.method_17682() + 0.45, bot.timeLeft(), 72000, packedLight);
    }
}
