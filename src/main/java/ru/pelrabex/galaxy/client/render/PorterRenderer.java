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

import ru.pelrabex.galaxy.client.render.geo.PorterGeoModel;
import ru.pelrabex.galaxy.entity.PorterEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * GeckoLib renderer for {@link PorterEntity}. On top of the base body texture it runs an
 * {@link AccentGlowLayer} that re-draws the model with the same pose, once more, using a
 * full-bright glow mask tinted with the entity's accent colour. Above the model it draws the
 * bot's remaining-time bar.
 */
@Environment(EnvType.CLIENT)
public class PorterRenderer extends GeoEntityRenderer<PorterEntity> {

    private static final class_2960 GLOW =
            class_2960.method_60655("galaxy-mod", "textures/entity/porter_glowmask.png");
    /**
     * Packs block light 15 and sky light 15 into the packed light layout, so the glow ignores
     * world lighting.
     */
    private static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    public PorterRenderer(class_5617.class_5618 ctx) {
        super(ctx, new PorterGeoModel());
        // Shadow radius of the entity, 0.3 blocks.
        this.field_4673 = 0.3f;
        addRenderLayer(new AccentGlowLayer(this));
    }

    @Environment(EnvType.CLIENT)
    private static class AccentGlowLayer extends GeoRenderLayer<PorterEntity> {

        AccentGlowLayer(GeoRenderer<PorterEntity> renderer) {
            super(renderer);
        }

        @Override
        public void render(class_4587 poseStack, PorterEntity porter, BakedGeoModel bakedModel,
                           class_1921 renderType, class_4597 bufferSource,
                           class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
            // Re-draw the model with the glow mask, full bright, tinted with the accent colour
            class_1921 glow = class_1921.method_42600(GLOW);
            // The accent colour is forced fully opaque by setting the alpha byte to 0xFF.
            int argb = 0xFF000000 | porter.accentColor().method_7787();
            // Draws again with the same baked model and pose stack as the base pass, so the glow
            // matches the body exactly.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, porter, glow,
                    bufferSource.getBuffer(glow), partialTick, FULL_BRIGHT, packedOverlay, argb);
        }
    }

    @Override
    public void method_3936(PorterEntity bot, float entityYaw, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight) {
        super.method_3936(bot, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        class_310 client = class_310.method_1551();
        // The bar sits 0.45 blocks above the hitbox height, and the owner flag is false when there
        // is no local player; 72000 is passed as the full span of the time left.
        BotTimeBar.draw(poseStack, bufferSource, field_4676, bot,
                client.field_1724 != null && bot.isOwner(client.field_1724),
                bot.method_17682() + 0.45, bot.timeLeft(), 72000, packedLight);
    }
}
