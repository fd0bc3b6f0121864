/*
 * Draws a gnome beard on a player's head. A three-box model is built on first use and cached, then
 * posed with the given head part before each draw.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;

/** Внешний вид гнома: борода поверх головы игрока. */
@Environment(EnvType.CLIENT)
public final class GnomeLook {

    public static final class_2960 BEARD_TEXTURE =
            class_2960.method_60655("galaxy-mod", "textures/entity/gnome_beard.png");

    public static final float STOCKY = 1.25F;

    private static class_630 beard;

    private GnomeLook() {
    }

    /**
     * Builds the beard on the first call and stores it in the static field, so later calls return
     * the same part. The boxes narrow downward: 7 pixels wide at the top, then 6, then 4. They sit
     * just in front of the face, at z about -4.5.
     */
    private static class_630 beard() {
        if (beard == null) {
            class_5609 model = new class_5609();
            model.method_32111().method_32117("beard", class_5606.method_32108()
                            .method_32101(0, 0).method_32097(-3.5F, -3.0F, -4.6F, 7, 3, 1)
                            .method_32101(0, 4).method_32097(-3.0F, 0.0F, -4.5F, 6, 3, 1)
                            .method_32101(0, 8).method_32097(-2.0F, 3.0F, -4.4F, 4, 2, 1),
                    class_5603.field_27701);
            beard = class_5607.method_32110(model, 32, 16).method_32109().method_32086("beard");
        }
        return beard;
    }

    /** Рисует бороду на голове игрока. */
    public static void render(class_4587 matrices, class_4597 vertexConsumers,
                              int light, class_630 head) {
        // The head's pose is applied between this save and the restore at the end. The beard turns
        // with the head, and the transform does not carry over to whatever the caller draws next.
        matrices.method_22903();
        head.method_22703(matrices);
        beard().method_22698(matrices,
                vertexConsumers.getBuffer(class_1921.method_23572(BEARD_TEXTURE)),
                light, class_4608.field_21444);
        matrices.method_22909();
    }
}
