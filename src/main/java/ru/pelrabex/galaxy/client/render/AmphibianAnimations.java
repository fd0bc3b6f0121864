/*
 * Poses the tail chain built by AmphibianPlayerModel on a class_591 and, in the swim pose, its
 * arms. apply finds the middle, tip and fin parts by name under field_3392 and resets their
 * rotations. It then picks one pose: sit when riding a class_1531 whose method_6912 is true, crawl
 * plus arms when method_6024 exceeds 0.5, walk when the stride is large enough, otherwise idle.
 * idle, walk and crawl give each later segment a larger phase lag, so the sway travels from root
 * to fin.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public final class AmphibianAnimations {
    private static final float DEG = 0.017453292F;
    private static final float HALF_PI = 1.5707964F;
    private static final float MIDDLE_LIFT = 0.34906584F;
    private static final float TIP_LIFT = 0.43633232F;

    private AmphibianAnimations() {
    }

    /**
     * Must run after the standard leg animation: relax reads the field_3654 that code left on
     * field_3392 before this method overwrites it.
     */
    public static void apply(class_591<?> model, class_1309 player, float limbAngle, float limbDistance,
                             float animationProgress) {
        class_630 root = model.field_3392;
        class_630 middle = root.method_32086(AmphibianPlayerModel.TAIL_MIDDLE);
        class_630 tip = middle.method_32086(AmphibianPlayerModel.TAIL_TIP);
        class_630 fin = tip.method_32086(AmphibianPlayerModel.TAIL_FIN);
        // Сбрасываем то, что штатная анимация ноги могла накрутить хвосту.
        root.field_3657 = 0.0F;
        root.field_3675 = 0.0F;
        root.field_3674 = 0.0F;
        middle.field_3674 = 0.0F;
        tip.field_3674 = 0.0F;
        fin.field_3674 = 0.0F;
        fin.field_3654 = 0.0F;

        // armorStand is bound only when the vehicle is a class_1531; sitting skips the bend and
        // stride logic entirely.
        if (player.method_5854() instanceof class_1531 armorStand && armorStand.method_6912()) {
            sit(root, middle, tip, fin, animationProgress);
            return;
        }

        // Хвост свисает на TAIL_DROP с лёгким откликом на шаг; по мере перехода
        // в позу плавания он вытягивается назад.
        float relax = player.method_5765() ? 0.0F
                : class_3532.method_15363(root.field_3654 * 0.25F, -MIDDLE_LIFT, 0.10471976F);
        // relax is 0 when method_5765 is true, otherwise a quarter of the earlier field_3654
        // bounded by -MIDDLE_LIFT and 0.10471976F. lift drives the blend: at 0 the middle and tip
        // get MIDDLE_LIFT and TIP_LIFT, and at 1 both become 0.
        float lift = player.method_6024(1.0F);
        root.field_3654 = class_3532.method_16439(lift, -AmphibianPlayerModel.TAIL_DROP + relax, -HALF_PI);
        middle.field_3654 = MIDDLE_LIFT * (1.0F - lift);
        tip.field_3654 = TIP_LIFT * (1.0F - lift);

        // В позе плавания хвост гребёт всем телом, руки покачиваются.
        if (lift > 0.5F) {
            crawl(root, middle, tip, fin, limbAngle, limbDistance, animationProgress);
            arms(model, limbAngle, limbDistance, animationProgress);
            return;
        }

        // Stride gate: limbDistance 0.4 gives 0.7; walk is chosen above 0.04, that is,
        // limbDistance above about 0.023.
        float swim = class_3532.method_15363(limbDistance * 1.75F, 0.0F, 1.0F);
        if (swim > 0.04F) {
            walk(root, middle, tip, fin, limbAngle, swim);
        } else {
            idle(root, middle, tip, fin, animationProgress);
        }
    }

    private static void idle(class_630 root, class_630 middle, class_630 tip, class_630 fin, float animationProgress) {
        // The phase advances with animationProgress alone; each later segment lags 0.3 more and
        // swings wider, from 0.0349 at the root to 0.0873 at the fin.
        float breath = animationProgress * 0.10471976F;
        root.field_3675 = class_3532.method_15374(breath) * 0.034906585F;
        middle.field_3675 = class_3532.method_15374(breath - 0.3F) * 0.05235988F;
        tip.field_3675 = class_3532.method_15374(breath - 0.6F) * 0.06981317F;
        fin.field_3675 = class_3532.method_15374(breath - 0.9F) * 0.08726646F;
    }

    private static void walk(class_630 root, class_630 middle, class_630 tip, class_630 fin, float limbAngle,
                             float swim) {
        // bend scales with swim, so at swim 0.5 the tip swings up to about 0.33 and the root to
        // 0.45 of that; the phase lags 0.65 per segment.
        float wave = limbAngle * 0.6662F;
        float bend = 0.6632251F * swim;
        root.field_3675 = class_3532.method_15374(wave) * bend * 0.45F;
        middle.field_3675 = class_3532.method_15374(wave - 0.65F) * bend * 0.75F;
        tip.field_3675 = class_3532.method_15374(wave - 1.3F) * bend;
        fin.field_3675 = class_3532.method_15374(wave - 1.95F) * bend * 0.8F;
    }

    private static void sit(class_630 root, class_630 middle, class_630 tip, class_630 fin, float animationProgress) {
        // На маленькой стойке для брони хвост лежит ровно и загибается вбок.
        float idle = class_3532.method_15374(animationProgress * 0.07853982F);
        root.field_3654 = 0.0F;
        middle.field_3654 = 0.0F;
        tip.field_3654 = 0.0F;
        root.field_3675 = 0.61086524F;
        middle.field_3675 = 1.3089969F;
        tip.field_3675 = 1.3962634F + idle * 0.05235988F;
        fin.field_3675 = 0.87266463F + idle * 0.10471976F;
    }

    private static void arms(class_591<?> model, float limbAngle, float limbDistance, float animationProgress) {
        float swim = class_3532.method_15363(limbDistance * 2.25F, 0.0F, 1.0F);
        // Above a small stride the stroke follows limbAngle, otherwise it drifts with time; swim
        // picks the amplitude between DEG and 0.08726646F.
        float stroke = swim > 0.05F ? limbAngle * 0.9F : animationProgress * 0.05F;
        float reach = class_3532.method_15374(stroke) * class_3532.method_16439(swim, DEG, 0.08726646F);
        model.field_3401.field_3654 = reach;
        // The two arms get opposite values so they rock out of phase.
        model.field_27433.field_3654 = -reach;
        model.field_3401.field_3675 = 0.0F;
        model.field_27433.field_3675 = 0.0F;
        model.field_3401.field_3674 = 0.0F;
        model.field_27433.field_3674 = 0.0F;
        // Runs last so field_3486 and field_3484 receive the final arm rotations.
        model.field_3486.method_17138(model.field_3401);
        model.field_3484.method_17138(model.field_27433);
    }

    private static void crawl(class_630 root, class_630 middle, class_630 tip, class_630 fin, float limbAngle,
                              float limbDistance, float animationProgress) {
        // Как walk(), но с большей амплитудой и креном корня; на месте хвост
        // покачивается по времени анимации.
        float swim = class_3532.method_15363(limbDistance * 2.25F, 0.0F, 1.0F);
        // swim picks the amplitude between 0.0698 and ten times that.
        float amplitude = class_3532.method_16439(swim, 0.06981317F, 0.6981317F);
        float stroke = swim > 0.05F ? limbAngle * 0.9F : animationProgress * 0.05F;
        float roll = -class_3532.method_15374(stroke) * amplitude * 0.45F;
        // The root rolls through field_3674 instead of swinging through field_3675, which stays 0
        // from the reset.
        root.field_3674 = roll;
        middle.field_3675 = class_3532.method_15374(stroke - 0.65F) * amplitude * 0.75F;
        tip.field_3675 = class_3532.method_15374(stroke - 1.3F) * amplitude;
        fin.field_3675 = class_3532.method_15374(stroke - 1.95F) * amplitude * 0.8F;
    }
}
