/*
 * Renders the cabinet item with CasinoItemGeoModel and, after the base pre-render setup, shifts
 * the pose stack so cabinets of any size centre on the item's origin.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import ru.pelrabex.galaxy.casino.CasinoBlockItem;
import ru.pelrabex.galaxy.casino.CasinoGame;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public class CasinoItemRenderer extends GeoItemRenderer<CasinoBlockItem> {
    public CasinoItemRenderer() {
        super(new CasinoItemGeoModel());
    }

    @Override
    public void preRender(class_4587 poseStack, CasinoBlockItem animatable, BakedGeoModel model, class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);

        // centre the cabinet on the item's origin according to its size
        CasinoGame game = animatable.game();
        // Even widths shift by half a block and odd widths not at all, so width 2 moves x by -0.5
        // and width 3 leaves it at 0.
        float centreX = game.width % 2 == 0 ? 0.5f : 0.0f;
        // Height and depth divide by 2.0f, so height 3 lowers by 1.5, depth 3 moves z by -1.0 and
        // depth 1 leaves z at 0.
        poseStack.method_46416(-centreX, -game.height / 2.0f, -(game.depth - 1) / 2.0f);
    }
}
