/*
 * Draws the drone from its GeckoLib geo model, then draws the whole model twice more through two
 * layers, each with its own mask texture. Each layer reads isPowered to pick three things: an
 * emissive or plain translucent render type, full-bright or normal light, and a bright or dark
 * tint. After the base render and its layers, method_3936 floats a time bar above the hitbox. It
 * passes BotTimeBar whether the local player owns this drone, along with the remaining time.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import ru.pelrabex.galaxy.client.render.geo.DroneGeoModel;
import ru.pelrabex.galaxy.entity.DroneEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Renderer for {@link DroneEntity}: glowing eyes and a tier-coloured lamp while powered, plus a time bar. */
@Environment(EnvType.CLIENT)
public class DroneRenderer extends GeoEntityRenderer<DroneEntity> {

    /** Fullbright packed light (block 15, sky 15). */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** Tint of the eyes and lamp while unpowered. */
    private static final int DARK = 0xFF3B3B42;

    public DroneRenderer(class_5617.class_5618 context) {
        super(context, new DroneGeoModel());
        this.field_4673 = 0.45f;
        addRenderLayer(new EyesLayer(this));
        addRenderLayer(new TierLampLayer(this));
    }

    /**
     * Answers false for every drone, whatever its state.
     */
    @Override
    public boolean method_3921(DroneEntity drone) {
        return false;
    }

    /**
     * Re-renders the eye mask: emissive and untinted while powered, dark and
     * normally lit otherwise.
     */
    @Environment(EnvType.CLIENT)
    private static class EyesLayer extends GeoRenderLayer<DroneEntity> {
        private static final class_2960 GLOW =
                class_2960.method_60655("galaxy-mod", "textures/entity/drone_glowmask.png");

        EyesLayer(GeoRenderer<DroneEntity> renderer) {
            super(renderer);
        }

        @Override
        public void render(class_4587 poseStack, DroneEntity drone, BakedGeoModel bakedModel,
                           class_1921 renderType, class_4597 bufferSource,
                           class_4588 buffer, float partialTick, int packedLight,
                           int packedOverlay) {
            boolean powered = drone.isPowered();
            // While powered, the mask goes through the emissive layer. Otherwise the same mask
            // uses the ordinary translucent entity layer and takes world light.
            class_1921 glow = powered
                    ? class_1921.method_42600(GLOW)
                    : class_1921.method_23580(GLOW);
            // reRender draws the full baked model again with the mask texture bound. A white tint
            // leaves the mask's own colours unchanged, while DARK dims it.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, drone, glow,
                    bufferSource.getBuffer(glow), partialTick,
                    // Powered: full-bright; unpowered: the model's normal light.
                    powered ? FULL_BRIGHT : packedLight, packedOverlay,
                    powered ? 0xFFFFFFFF : DARK);
        }
    }

    /** Re-renders the lamp mask in the drone's tier colour while powered, dark otherwise. */
    @Environment(EnvType.CLIENT)
    private static class TierLampLayer extends GeoRenderLayer<DroneEntity> {
        private static final class_2960 LAMP =
                class_2960.method_60655("galaxy-mod", "textures/entity/drone_lampmask.png");
        /** Lamp colour per tier, ARGB. */
        private static final int[] TIER_COLOR = {0xFF7EFF8A, 0xFFF2F2F2, 0xFF4AEDD9};

        TierLampLayer(GeoRenderer<DroneEntity> renderer) {
            super(renderer);
        }

        @Override
        public void render(class_4587 poseStack, DroneEntity drone, BakedGeoModel bakedModel,
                           class_1921 renderType, class_4597 bufferSource,
                           class_4588 buffer, float partialTick, int packedLight,
                           int packedOverlay) {
            boolean powered = drone.isPowered();
            // Same choice as the eyes: emissive when powered, plain translucent otherwise.
            class_1921 glow = powered
                    ? class_1921.method_42600(LAMP)
                    : class_1921.method_23580(LAMP);
            // The tier is clamped to a valid index. Tier 1 maps to index 0, tier 3 to index 2,
            // tier 0 or below to index 0, and tier 5 or above to index 2, so an out-of-range tier
            // never throws.
            int argb = powered
                    ? TIER_COLOR[Math.max(0, Math.min(TIER_COLOR.length - 1, drone.tier() - 1))]
                    : DARK;
            getRenderer().reRender(bakedModel, poseStack, bufferSource, drone, glow,
                    bufferSource.getBuffer(glow), partialTick,
                    powered ? FULL_BRIGHT : packedLight, packedOverlay, argb);
        }
    }

    @Override
    public void method_3936(DroneEntity bot, float entityYaw, float partialTick,
            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The base model and its layers are drawn first; the bar is added afterwards with the same
        // pose stack and buffers.
        super.method_3936(bot, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        // Time bar floating above the drone.
        class_310 client = class_310.method_1551();
        // The owner flag is false when no local player exists, so belongsTo is never called with a
        // missing player. The bar sits 0.45 above the drone's hitbox height. The remaining time
        // goes in together with the fixed 18_000 figure, and the light packed for the drone is
        // reused.
        BotTimeBar.draw(poseStack, bufferSource, field_4676, bot,
                client.field_1724 != null && bot.belongsTo(client.field_1724.method_5667()),
                bot.method_17682() + 0.45, bot.timeLeft(), 18_000, packedLight);
    }
}
