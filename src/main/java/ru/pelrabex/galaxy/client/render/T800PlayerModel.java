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

/**
 * A player model built as an open frame: head, body and limbs are thin edge cuboids
 * around a smaller core, and the overlay layers the player model expects are left empty.
 */
@Environment(EnvType.CLIENT)
public final class T800PlayerModel {
    private T800PlayerModel() {
    }

    public static class_591<class_742> create() {
        // The bake uses the 64 by 64 texture size set below; the false argument is passed to the
        // player model as it stands.
        return new class_591<>(data().method_32109(), false);
    }

    private static class_5607 data() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        // The head: the twelve edges of the cube around a smaller solid core.
        class_5606 head = class_5606.method_32108()
                .method_32101(7, 7).method_32097(-4.0F, -8.0F, -4.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(14, 7).method_32097(-4.0F, -8.0F, 3.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(0, 0).method_32097(-4.0F, -8.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                .method_32101(7, 0).method_32097(3.0F, -8.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                .method_32101(7, 14).method_32097(-4.0F, -1.0F, -4.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(14, 14).method_32097(-4.0F, -1.0F, 3.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(0, 7).method_32097(-4.0F, -1.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                .method_32101(7, 7).method_32097(3.0F, -1.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                .method_32101(7, 7).method_32097(-4.0F, -7.0F, -4.0F, 1.0F, 6.0F, 1.0F)
                .method_32101(14, 7).method_32097(3.0F, -7.0F, -4.0F, 1.0F, 6.0F, 1.0F)
                .method_32101(28, 7).method_32097(-4.0F, -7.0F, 3.0F, 1.0F, 6.0F, 1.0F)
                .method_32101(21, 7).method_32097(3.0F, -7.0F, 3.0F, 1.0F, 6.0F, 1.0F)
                .method_32101(3, 3).method_32097(-3.0F, -7.0F, -3.0F, 6.0F, 6.0F, 6.0F);
        // Every part the player model looks up by name must exist, so the overlay layers get empty
        // parts rather than being left out.
        root.method_32117("head", head, class_5603.field_27701);
        root.method_32117("hat", empty(), class_5603.field_27701);

        // The body: top and bottom plates, a spine and core between them, ribs front and
        // back, and the four corner posts.
        class_5606 body = class_5606.method_32108()
                .method_32101(16, 16).method_32097(-4.0F, 0.0F, -2.0F, 8.0F, 2.0F, 4.0F)
                .method_32101(16, 26).method_32097(-4.0F, 10.0F, -2.0F, 8.0F, 2.0F, 4.0F)
                .method_32101(31, 21).method_32097(-1.0F, 2.0F, 1.0F, 2.0F, 8.0F, 1.0F)
                .method_32101(19, 20).method_32097(-3.0F, 2.0F, -1.0F, 6.0F, 8.0F, 2.0F)
                .method_32101(19, 22).method_32097(-4.0F, 3.0F, -2.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(19, 25).method_32097(-4.0F, 6.0F, -2.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(19, 28).method_32097(-4.0F, 9.0F, -2.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(31, 22).method_32097(-4.0F, 3.0F, 1.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(31, 25).method_32097(-4.0F, 6.0F, 1.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(31, 28).method_32097(-4.0F, 9.0F, 1.0F, 8.0F, 1.0F, 1.0F)
                .method_32101(19, 21).method_32097(-4.0F, 2.0F, -2.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(26, 21).method_32097(3.0F, 2.0F, -2.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(31, 21).method_32097(-4.0F, 2.0F, 1.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(38, 21).method_32097(3.0F, 2.0F, 1.0F, 1.0F, 8.0F, 1.0F);
        root.method_32117("body", body, class_5603.field_27701);

        root.method_32117("jacket", empty(), class_5603.field_27701);
        // Arms pivot at the shoulder, 5 units either side of the centre and 2 down; the right
        // arm's frame starts at -3 so it reaches out from its pivot.
        root.method_32117("right_arm", limb(-3.0F, -2.0F, 40, 16), class_5603.method_32090(-5.0F, 2.0F, 0.0F));
        // The left limbs take texture origins at 32,48 and 16,48, the same areas the vanilla 64 by
        // 64 player skin uses.
        root.method_32117("left_arm", limb(-1.0F, -2.0F, 32, 48), class_5603.method_32090(5.0F, 2.0F, 0.0F));
        root.method_32117("right_sleeve", empty(), class_5603.method_32090(-5.0F, 2.0F, 0.0F));
        root.method_32117("left_sleeve", empty(), class_5603.method_32090(5.0F, 2.0F, 0.0F));
        // Legs pivot 1.9 either side and 12 down, at the hip, so each 4-wide frame starts at x -2.
        root.method_32117("right_leg", limb(-2.0F, 0.0F, 0, 16), class_5603.method_32090(-1.9F, 12.0F, 0.0F));
        root.method_32117("left_leg", limb(-2.0F, 0.0F, 16, 48), class_5603.method_32090(1.9F, 12.0F, 0.0F));
        root.method_32117("right_pants", empty(), class_5603.method_32090(-1.9F, 12.0F, 0.0F));
        root.method_32117("left_pants", empty(), class_5603.method_32090(1.9F, 12.0F, 0.0F));
        // The remaining layers are also drawn empty; the cloak's zero pivot matches the origin.
        root.method_32117("ear", empty(), class_5603.field_27701);
        root.method_32117("cloak", empty(), class_5603.method_32090(0.0F, 0.0F, 0.0F));
        // All UV origins above must fit in 64 by 64.
        return class_5607.method_32110(data, 64, 64);
    }

    /** A limb as an open frame: an end cap, four corner posts, a joint and a cap at the far end. */
    private static class_5606 limb(float x, float y, int u, int v) {
        // The caps are 4 by 2 by 4; with the posts 8 tall between them the limb spans 12 units,
        // from y to y plus 12.
        return class_5606.method_32108()
                .method_32101(u, v).method_32097(x, y, -2.0F, 4.0F, 2.0F, 4.0F)
                .method_32101(u + 3, v + 5).method_32097(x, y + 2.0F, -2.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(u + 6, v + 5).method_32097(x + 3.0F, y + 2.0F, -2.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(u + 12, v + 5).method_32097(x, y + 2.0F, 1.0F, 1.0F, 8.0F, 1.0F)
                .method_32101(u + 15, v + 5).method_32097(x + 3.0F, y + 2.0F, 1.0F, 1.0F, 8.0F, 1.0F)
                // the joint in the middle and the cap at the end
                .method_32101(u + 4, v + 8).method_32097(x + 1.0F, y + 5.0F, -1.0F, 2.0F, 2.0F, 2.0F)
                .method_32101(u, v + 10).method_32097(x, y + 10.0F, -2.0F, 4.0F, 2.0F, 4.0F);
    }

    /** A zero-sized part for the layers the player model requires but this one does not draw. */
    private static class_5606 empty() {
        return class_5606.method_32108()
                .method_32101(0, 0).method_32098(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, new class_5605(0.0F));
    }
}
