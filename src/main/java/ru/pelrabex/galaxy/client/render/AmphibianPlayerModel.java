/*
 * Builds a 64 by 64 textured player model whose right_leg part is the tail root, with the middle,
 * tip and fin as a chain of children named TAIL_MIDDLE, TAIL_TIP and TAIL_FIN. AmphibianAnimations
 * looks these names up to pose them. Each tail segment is a row of unit-wide boxes from slices,
 * and the remaining leg parts are empty. INSTANCE is built once when the class loads, and create
 * builds a fresh model on each call.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_742;

/** Модель игрока-земноводного: хвост вместо правой ноги. */
@Environment(EnvType.CLIENT)
public final class AmphibianPlayerModel {
    /**
     * Shared with AmphibianAnimations: the root starts rotated by -TAIL_DROP, and the animation
     * blends from the same angle.
     */
    public static final float TAIL_DROP = (float) Math.toRadians(55.0);

    /**
     * Must match the names AmphibianAnimations looks up for the middle, tip and fin parts.
     */
    public static final String TAIL_MIDDLE = "galaxy_tail_middle";
    public static final String TAIL_TIP = "galaxy_tail_tip";
    public static final String TAIL_FIN = "galaxy_tail_fin";

    // Три сегмента хвоста, каждый уже предыдущего.
    public static final float ROOT_W = 8.0F, ROOT_H = 5.0F, ROOT_L = 7.0F;
    public static final float MID_W = 6.0F, MID_H = 4.0F, MID_L = 6.0F;
    public static final float TIP_W = 4.0F, TIP_H = 3.0F, TIP_L = 6.0F;

    // Плоский плавник на кончике хвоста; UV в (0,16).
    public static final float FIN_H = 8.0F, FIN_L = 6.0F;

    public static final float ROOT_Y = -3.0F, ROOT_Z = -1.0F;
    public static final float MID_Y = -2.0F;
    public static final float TIP_Y = -1.5F;
    public static final float FIN_Y = -4.5F, FIN_Z = -0.5F;

    /**
     * Each child pivots 5.5 units along z from its parent's origin, inside the far end of the
     * parent's box: the root spans z -1 to 6 and the middle 0 to 6.
     */
    public static final class_5603 MIDDLE_PIVOT = class_5603.method_32090(0.0F, -0.5F, 5.5F);
    public static final class_5603 TIP_PIVOT = class_5603.method_32090(0.0F, 0.0F, 5.5F);
    public static final class_5603 FIN_PIVOT = class_5603.method_32090(0.0F, 0.0F, 5.5F);

    public static final class_591<class_742> INSTANCE = create();

    private AmphibianPlayerModel() {
    }

    public static class_591<class_742> create() {
        class_5609 meshData = class_591.method_32028(class_5605.field_27715, false);
        class_5610 root = meshData.method_32111();

        // The tail takes the right_leg slot, so the player model draws it where the right leg
        // would be.
        class_5610 tail = root.method_32117(
                "right_leg",
                slices(ROOT_W, ROOT_Y, ROOT_Z, ROOT_H, ROOT_L),
                class_5603.method_32091(0.0F, 12.0F, 0.0F, -TAIL_DROP, 0.0F, 0.0F)
        );
        class_5610 middle = tail.method_32117(TAIL_MIDDLE, slices(MID_W, MID_Y, 0.0F, MID_H, MID_L), MIDDLE_PIVOT);
        class_5610 tip = middle.method_32117(TAIL_TIP, slices(TIP_W, TIP_Y, 0.0F, TIP_H, TIP_L), TIP_PIVOT);
        tip.method_32117(TAIL_FIN,
                class_5606.method_32108()
                        .method_32101(0, 16)
                        .method_32097(-0.5F, FIN_Y, FIN_Z, 1.0F, FIN_H, FIN_L),
                FIN_PIVOT);

        // Остальные части ног пустые, но должны существовать: модель игрока ищет их по имени.
        root.method_32117("left_leg", class_5606.method_32108(), class_5603.method_32090(1.9F, 12.0F, 0.0F));
        root.method_32117("right_pants", class_5606.method_32108(), class_5603.method_32090(0.0F, 12.0F, 0.0F));
        root.method_32117("left_pants", class_5606.method_32108(), class_5603.method_32090(1.9F, 12.0F, 0.0F));

        return new class_591<>(class_5607.method_32110(meshData, 64, 64).method_32109(), false);
    }

    // Сегмент из брусков шириной 1 на каждую единицу ширины; UV чередуется по строкам 16..18.
    private static class_5606 slices(float width, float y, float z, float height, float length) {
        class_5606 builder = class_5606.method_32108();
        // One box per unit of width, centred: width 8 gives x from -4 to 3 and width 6 from -3 to
        // 2; the UV rows cycle 16, 17, 18, 16.
        int count = Math.round(width);
        for (int i = 0; i < count; i++) {
            builder.method_32101(0, 16 + (i % 3))
                    .method_32097(-width / 2.0F + i, y, z, 1.0F, height, length);
        }
        return builder;
    }
}
