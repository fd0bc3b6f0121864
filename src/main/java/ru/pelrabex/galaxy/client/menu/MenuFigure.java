/*
 * Draws the menu figure in a fixed order: choose the skin and arm width, build or reuse the cached
 * models, pose them, set up the matrix stack, draw the body, then (only with a saved look) armour,
 * held items and the cape, and finally flush and pop. The MODELS cache is shared by all calls, and
 * pose writes angles into the cached model, so every draw overwrites the previous one's pose. Each
 * matrix push here is matched by a pop before it returns.
 */
package ru.pelrabex.galaxy.client.menu;

import org.joml.Quaternionf;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4844;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_5602;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_9282;

import ru.pelrabex.galaxy.client.skin.SiteSkins;

/**
 * Фигура игрока в главном меню без мира: модель игрока со скином сайта
 * (пока он грузится - стандартный скин ника), в сохранённых доспехах, с вещами
 * в руках и плащом. Тело и голова поворачиваются, руки чуть покачиваются.
 */
@Environment(EnvType.CLIENT)
public final class MenuFigure {

    private static final int LIGHT = 15728880;
    /** Модель игрока - 2 блока от макушки до пят, ноги на высоте 1.5 от точки отсчёта. */
    private static final float MODEL_HEIGHT = 2.0F;
    /**
     * Shifting the stack by -FEET after scaling moves the model's feet onto the origin, so they
     * land at feetY on screen.
     */
    private static final float FEET = 1.5F;

    /** Модель игрока и два слоя доспехов. */
    private record Models(class_591<class_1309> player, class_572<class_1309> inner, class_572<class_1309> outer) {}

    /** Модели собираются один раз: [0] - обычная, [1] - тонкие руки. */
    private static final Models[] MODELS = new Models[2];

    private MenuFigure() {}

    /**
     * height is the on-screen size from crown to heel, the angles are in degrees, and age drives
     * the arm motion. With a null look only the skinned body is drawn.
     */
    public static void draw(class_332 ctx, float x, float feetY, float height, String nick, MenuLook.Look look,
                            float bodyYaw, float headYaw, float headPitch, float age) {
        class_310 client = class_310.method_1551();
        class_8685 fallback = class_1068.method_4648(class_4844.method_43344(nick));
        // The saved look decides the arm width; without one, the fallback skin's model type does.
        boolean slim = look != null ? look.slim : fallback.comp_1629() == class_8685.class_7920.field_41122;
        class_2960 skin = SiteSkins.of(nick);
        // The site skin is used as soon as SiteSkins has it; until then the fallback skin's
        // texture is used.
        if (skin == null) skin = fallback.comp_1626();

        // Index 0 holds the normal models and 1 the slim ones; each pair is built on first use and
        // then reused.
        int kind = slim ? 1 : 0;
        if (MODELS[kind] == null) {
            var loader = client.method_31974();
            MODELS[kind] = new Models(
                    new class_591<>(loader.method_32072(slim ? class_5602.field_27581 : class_5602.field_27577), slim),
                    new class_572<>(loader.method_32072(slim ? class_5602.field_27582 : class_5602.field_27579)),
                    new class_572<>(loader.method_32072(slim ? class_5602.field_27583 : class_5602.field_27580)));
        }
        class_591<class_1309> model = MODELS[kind].player();
        // The head angle is passed relative to the body because the body's own yaw is applied to
        // the whole stack further down.
        pose(model, headYaw - bodyYaw, headPitch, age);

        class_4587 matrices = ctx.method_51448();
        class_4597.class_4598 buffers = ctx.method_51450();
        // For example, height 80 gives scale 40, so the 2-unit model is 80 units tall.
        float scale = height / MODEL_HEIGHT;
        matrices.method_22903();
        matrices.method_46416(x, feetY, 50.0F);
        // Z is flipped so that the face (model -Z) looks out of the screen.
        matrices.method_22905(scale, scale, -scale);
        // Rotating the stack turns the body, armour, held items and cape together.
        matrices.method_22907(new Quaternionf().rotateY((float) Math.toRadians(-bodyYaw)));
        // This comes after the scale, so FEET is in model units.
        matrices.method_46416(0.0F, -FEET, 0.0F);
        class_308.method_24210();

        model.method_2828(matrices, buffers.getBuffer(class_1921.method_23580(skin)), LIGHT, class_4608.field_21444, -1);
        if (look != null) {
            armour(matrices, buffers, model, MODELS[kind].inner(), MODELS[kind].outer(), look);
            held(client, matrices, buffers, model, class_1306.field_6183, MenuLook.Look.of(look.main), class_811.field_4320);
            held(client, matrices, buffers, model, class_1306.field_6182, MenuLook.Look.of(look.off), class_811.field_4323);
            // A missing cape id, or one that method_12829 does not accept, leaves cape null and
            // nothing is drawn.
            class_2960 cape = look.cape == null ? null : class_2960.method_12829(look.cape);
            if (cape != null) {
                // The offset and tilt are pushed and popped so they do not reach later drawing.
                matrices.method_22903();
                matrices.method_46416(0.0F, 0.0F, 0.125F);
                matrices.method_22907(new Quaternionf().rotateX((float) Math.toRadians(6.0)).rotateY((float) Math.PI));
                model.method_2823(matrices, buffers.getBuffer(class_1921.method_23572(cape)), LIGHT, class_4608.field_21444);
                matrices.method_22909();
            }
        }

        // The batched buffers are flushed while the lighting set up before drawing is still active
        // and before the stack is popped.
        ctx.method_51452();
        class_308.method_24211();
        matrices.method_22909();
    }

    /** Поворот головы относительно тела (градусы) и лёгкое покачивание рук. */
    private static void pose(class_591<class_1309> model, float headYaw, float headPitch, float age) {
        model.field_3398.field_3675 = (float) Math.toRadians(-headYaw);
        model.field_3398.field_3654 = (float) Math.toRadians(headPitch);
        // sway stays between 0 and 0.1 radians and swing between -0.05 and 0.05. At age 0, sway is
        // 0.1 and swing is 0. The second arm gets the negated values, so the two arms mirror each
        // other.
        float sway = (float) Math.cos(age * 0.09F) * 0.05F + 0.05F;
        float swing = (float) Math.sin(age * 0.067F) * 0.05F;
        model.field_3401.field_3674 = sway;
        model.field_27433.field_3674 = -sway;
        model.field_3401.field_3654 = swing;
        model.field_27433.field_3654 = -swing;
        // Three more parts copy the head and arm rotations so they follow them.
        model.field_3394.method_17138(model.field_3398);
        model.field_3486.method_17138(model.field_3401);
        model.field_3484.method_17138(model.field_27433);
    }

    private static void armour(class_4587 matrices, class_4597 buffers, class_591<class_1309> model,
                               class_572<class_1309> inner, class_572<class_1309> outer, MenuLook.Look look) {
        // Only stacks whose item is a class_1738 are drawn; other slots are skipped.
        for (class_1304 slot : new class_1304[] {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169}) {
            class_1799 stack = look.armor(slot);
            if (!(stack.method_7909() instanceof class_1738 armor)) continue;
            // Leggings use the inner layer, the rest the outer one.
            boolean legs = slot == class_1304.field_6172;
            class_572<class_1309> layer = legs ? inner : outer;
            model.method_2818(layer);
            // The outer layer is shared by several slots, so it is reset first and the switch then
            // sets field_3665 only on the parts of the current slot.
            layer.method_2805(false);
            switch (slot) {
                case field_6169 -> { layer.field_3398.field_3665 = true; layer.field_3394.field_3665 = true; }
                case field_6174 -> { layer.field_3391.field_3665 = true; layer.field_3401.field_3665 = true; layer.field_27433.field_3665 = true; }
                case field_6172 -> { layer.field_3391.field_3665 = true; layer.field_3392.field_3665 = true; layer.field_3397.field_3665 = true; }
                default -> { layer.field_3392.field_3665 = true; layer.field_3397.field_3665 = true; }
            }
            for (class_1741.class_9196 part : armor.method_7686().comp_349().comp_2302()) {
                // Parts flagged by method_56692 take the stack's dye colour with full alpha,
                // falling back to the fixed value when the stack has none. Other parts use -1.
                int colour = part.method_56692() ? 0xFF000000 | class_9282.method_57470(stack, -6265536) : -1;
                layer.method_2828(matrices, buffers.getBuffer(class_1921.method_25448(part.method_56693(legs))),
                        LIGHT, class_4608.field_21444, colour);
            }
        }
    }

    private static void held(class_310 client, class_4587 matrices, class_4597 buffers, class_591<class_1309> model,
                             class_1306 arm, class_1799 stack, class_811 mode) {
        // An empty stack draws nothing and leaves the stack untouched.
        if (stack.method_7960()) return;
        matrices.method_22903();
        model.method_2803(arm, matrices);
        matrices.method_22907(new Quaternionf().rotateX((float) Math.toRadians(-90.0)).rotateY((float) Math.PI));
        // The sideways offset of 1/16 flips sign for field_6182, so the items in the two hands sit
        // mirrored.
        matrices.method_46416((arm == class_1306.field_6182 ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        client.method_1480().method_23178(stack, mode, LIGHT, class_4608.field_21444, matrices, buffers, null, 0);
        matrices.method_22909();
    }
}
