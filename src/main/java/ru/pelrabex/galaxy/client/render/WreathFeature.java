/*
 * Draws a fixed nine-part model attached to a part of the context model when the player's
 * head-slot stack from ClientBackpacks is GalaxyItems.PIONEER_WREATH. The model is built once when
 * the class loads and shared by every instance and player; each render only pushes the pose stack,
 * applies that part's transform, draws with the single texture and pops.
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
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Draws the pioneer wreath on the player's head while it is worn in the head slot.
 */
@Environment(EnvType.CLIENT)
public final class WreathFeature extends class_3887<class_742, class_591<class_742>> {
    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/pioneer_wreath.png");
    private static final class_630 MODEL = build();

    public WreathFeature(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    /**
     * The four band parts share y -7.5 and a height of 2 and mirror across the centre, front and
     * back at z -4.7 and 3.7, left and right at x -4.7 and 3.7. The crest sits at the front above
     * the band, and the leaves mirror each other at x -5.2 and 4.2, with the back pair at -8.6
     * rather than -9.3.
     */
    private static class_630 build() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // Each part starts at its own texture offset, (0,0), (0,4), (0,8) and (0,18) in the left
        // column and (20,0) to (20,20) in steps of 5 on the right, so no two parts share an
        // origin.
        root.method_32117("front", class_5606.method_32108().method_32101(0, 0).method_32097(-4.5f, -7.5f, -4.7f,9,2,1), class_5603.field_27701);
        root.method_32117("back", class_5606.method_32108().method_32101(0, 4).method_32097(-4.5f, -7.5f, 3.7f,9,2,1), class_5603.field_27701);
        root.method_32117("left", class_5606.method_32108().method_32101(0, 8).method_32097(-4.7f, -7.5f, -3.7f,1,2,7), class_5603.field_27701);
        root.method_32117("right", class_5606.method_32108().method_32101(0, 18).method_32097(3.7f, -7.5f, -3.7f,1,2,7), class_5603.field_27701);

        root.method_32117("crest", class_5606.method_32108().method_32101(20, 0).method_32097(-2.5f, -9.5f, -4.8f,5,3,1), class_5603.field_27701);
        root.method_32117("leaf_left_front", class_5606.method_32108().method_32101(20, 5).method_32097(-5.2f, -9.3f, -2.5f,1,2,2), class_5603.field_27701);
        root.method_32117("leaf_left_back", class_5606.method_32108().method_32101(20, 10).method_32097(-5.2f, -8.6f, 0.5f,1,2,2), class_5603.field_27701);
        root.method_32117("leaf_right_front", class_5606.method_32108().method_32101(20, 15).method_32097(4.2f, -9.3f, -2.5f,1,2,2), class_5603.field_27701);
        root.method_32117("leaf_right_back", class_5606.method_32108().method_32101(20, 20).method_32097(4.2f, -8.6f, 0.5f,1,2,2), class_5603.field_27701);

        // The two 32s set the texture size that the offsets above are measured against.
        return class_5607.method_32110(data, 32,32).method_32109();
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        if (player.method_5767()) return;

        class_1799 head = ClientBackpacks.wornHead(player.method_5628());
        // Any other head stack returns before the pose stack is pushed, so nothing is drawn.
        if (!head.method_31574(GalaxyItems.PIONEER_WREATH)) return;

        matrices.method_22903();
        // Copying that part's transform makes the wreath follow its pose, and the pop below undoes
        // it for later layers.
        this.method_17165().field_3398.method_22703(matrices);

        MODEL.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23578(TEXTURE)), light, class_4608.field_21444);

        matrices.method_22909();
    }
}
