/*
 * Draws the Count Dracula entity from its GeckoLib geo model. The constructor registers one
 * glowing layer for every renderer instance, and that layer runs after the base model has been
 * drawn. The death rotation override keeps the body upright while the entity dies.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import ru.pelrabex.galaxy.client.render.geo.CountDraculaGeoModel;
import ru.pelrabex.galaxy.entity.CountDraculaEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renderer for {@link CountDraculaEntity}, with an auto-glowing layer that is
 * skipped while the entity is invisible, and no death rotation.
 */
@Environment(EnvType.CLIENT)
public class CountDraculaRenderer extends GeoEntityRenderer<CountDraculaEntity> {

    public CountDraculaRenderer(class_5617.class_5618 ctx) {
        super(ctx, new CountDraculaGeoModel());
        this.field_4673 = 0.6f;

        this.addRenderLayer(new AutoGlowingGeoLayer<>(this) {
            @Override
            public void render(class_4587 poseStack, CountDraculaEntity animatable,
                               BakedGeoModel bakedModel, class_1921 renderType,
                               class_4597 bufferSource, class_4588 buffer,
                               float partialTick, int packedLight, int packedOverlay) {
                // Returning before super.render means this layer emits no vertices, so no glowing
                // texture appears over an invisible Count.
                if (animatable.method_5767()) {
                    return;
                }
                super.render(poseStack, animatable, bakedModel, renderType, bufferSource,
                        buffer, partialTick, packedLight, packedOverlay);
            }
        });
    }

    @Override
    protected float getDeathMaxRotation(CountDraculaEntity animatable) {
        // Zero cancels the tilt GeckoLib normally applies over the death animation, so the model
        // stays standing.
        return 0;
    }
}
