/*
 * Renders a projector's shown stack each frame as an item spinning above the block. It skips empty
 * stacks and block entities that have no world.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;

import ru.pelrabex.galaxy.block.mech.ProjectorBlockEntity;

/** Draws the shown stack floating above the projector, slowly turning. */
@Environment(EnvType.CLIENT)
public class ProjectorRenderer implements class_827<ProjectorBlockEntity> {

    private static final float TURN_TICKS = 120f;

    public ProjectorRenderer(class_5614.class_5615 ctx) {
    }

    @Override
    public void method_3569(ProjectorBlockEntity projector, float partialTick, class_4587 poseStack,
                       class_4597 buffer, int light, int overlay) {
        class_1799 shown = projector.shown();
        if (shown.method_7960() || projector.method_10997() == null) return;

        // World time plus the partial tick gives a smooth angle of one full turn per 120 ticks;
        // for example, at time 60 the angle is 180 degrees.
        float time = projector.method_10997().method_8510() + partialTick;
        poseStack.method_22903();
        // The order is translate, then rotate, then scale, so the item spins about a vertical axis
        // through the block's centre, 1.35 blocks up, and is enlarged 1.4 times.
        poseStack.method_22904(0.5, 1.35, 0.5);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(time / TURN_TICKS * 360f));
        poseStack.method_22905(1.4f, 1.4f, 1.4f);
        // 15728880 equals 15 << 20 | 15 << 4, the same full-bright value PorterRenderer uses, so
        // the item ignores the block's light.
        class_310.method_1551().method_1480().method_23178(
                shown, class_811.field_4318, 15728880,
                overlay, poseStack, buffer, projector.method_10997(), 0);
        poseStack.method_22909();
    }
}
