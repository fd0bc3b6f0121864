/*
 * Renders the cabinet through CasinoGeoModel with an AutoGlowingGeoLayer, then draws
 * CasinoShowcaseRenderer's output on top. The override of method_3563 hands its answer to
 * CasinoShowcaseRenderer.showing, so the showcase's state decides that result.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * The machine's GeckoLib model with its glow layer, plus the showcase drawn over it.
 */
@Environment(EnvType.CLIENT)
public class CasinoBlockRenderer extends GeoBlockRenderer<CasinoBlockEntity> {
    public CasinoBlockRenderer() {
        super(new CasinoGeoModel());
        // The layer is added once here, so every render of this renderer includes it.
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public void method_3569(CasinoBlockEntity animatable, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight, int packedOverlay) {
        // The base render runs first so the showcase is drawn after the cabinet and over it.
        super.method_3569(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        CasinoShowcaseRenderer.render(animatable, poseStack, bufferSource);
    }

    @Override
    public boolean method_3563(CasinoBlockEntity blockEntity) {
        return CasinoShowcaseRenderer.showing(blockEntity);
    }
}
