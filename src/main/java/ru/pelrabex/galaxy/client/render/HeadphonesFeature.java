/*
 * Layer on the player renderer that draws headphones when the worn head stack holds a
 * HeadphonesItem. The model has five boxes: a band over the top, two short arms hanging from its
 * ends, and two cups at the sides. It is posed with the head part on each draw.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.item.HeadphonesItem;

/** Наушники на голове игрока. */
@Environment(EnvType.CLIENT)
public final class HeadphonesFeature
        extends class_3887<class_742, class_591<class_742>> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("galaxy-mod", "textures/entity/headphones.png");

    /**
     * Built during static initialization, so every instance shares this one part, and it is never
     * rebuilt afterwards.
     */
    private static final class_630 MODEL = build();

    private static class_630 build() {
        class_5609 model = new class_5609();
        class_5610 root = model.method_32111();
        // Units are head pixels with y growing downward. The band spans x -5..5 at y -9..-8, and
        // the arms hang from y -8.5 to -5.5 at x -5.5 and 4.5.
        root.method_32117("band", class_5606.method_32108().method_32101(0, 0).method_32097(-5, -9, -1, 10, 1, 2),
                class_5603.field_27701);
        root.method_32117("left_arm", class_5606.method_32108().method_32101(0, 16).method_32097(-5.5f, -8.5f, -0.5f, 1, 3, 1),
                class_5603.field_27701);
        root.method_32117("right_arm", class_5606.method_32108().method_32101(0, 16).method_32097(4.5f, -8.5f, -0.5f, 1, 3, 1),
                class_5603.field_27701);
        // The cups cover y -6.5..-2.5 and z -2..2, just outside the arms. They take texture
        // offsets (0,4) and (12,4) on the 32x32 sheet, while both arms share (0,16).
        root.method_32117("left_cup", class_5606.method_32108().method_32101(0, 4).method_32097(-6.5f, -6.5f, -2, 2, 4, 4),
                class_5603.field_27701);
        root.method_32117("right_cup", class_5606.method_32108().method_32101(12, 4).method_32097(4.5f, -6.5f, -2, 2, 4, 4),
                class_5603.field_27701);
        return class_5607.method_32110(model, 32, 32).method_32109();
    }

    public HeadphonesFeature(
            class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_742 entity, float limbSwing, float limbSwingAmount,
                            float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Both checks return before anything is pushed, so players without headphones cost no
        // matrix work.
        if (entity.method_5767()) return;
        class_1799 stack = ClientBackpacks.wornHead(entity.method_5628());
        if (!(stack.method_7909() instanceof HeadphonesItem)) return;

        matrices.method_22903();
        // The head's pose is applied between the save and restore, so the headphones turn with the
        // head without affecting later draws.
        method_17165().field_3398.method_22703(matrices);
        MODEL.method_22698(matrices,
                vertexConsumers.getBuffer(class_1921.method_23578(TEXTURE)),
                light, class_4608.field_21444);
        matrices.method_22909();
    }
}
