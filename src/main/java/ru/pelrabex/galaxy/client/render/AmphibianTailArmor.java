package ru.pelrabex.galaxy.client.render;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_9282;

/**
 * Renders leggings and boots worn on the amphibian model's tail.
 *
 * <p>The rigs follow the {@link AmphibianPlayerModel} tail: root, middle, tip and
 * fin. Each rig copies the live tail rotations before drawing, so the armour
 * swings in step with the tail. Dyeable layers take the stack's dye colour and
 * enchanted armour gets the glint overlay.
 */
@Environment(EnvType.CLIENT)
public final class AmphibianTailArmor {

    /**
     * Part name of the rig's tail; build() names the part with it and looks it up again after
     * baking, so both uses must stay the same.
     */
    private static final String TAIL = "tail";

    /** Tail armour rigs for the 32-row and the 64-row texture sheets. */
    private static final class_630 LEGGINGS = build(true, 32, 0.5f);
    /**
     * Boots are inflated more than leggings (1.0 vs 0.5), so where both cover the tip and fin the
     * boots draw outside the leggings.
     */
    private static final class_630 BOOTS = build(false, 32, 1.0f);
    /**
     * Same geometry as above, baked against a 64-row sheet; GalaxyArmorModels.tallSheet decides
     * which pair a given armour uses.
     */
    private static final class_630 LEGGINGS_TALL = build(true, 64, 0.5f);
    private static final class_630 BOOTS_TALL = build(false, 64, 1.0f);

    /** Barrier shell rig - the whole tail, inflated to the shell's dilation. */
    private static final class_630 SHELL = build(true, 32, 1.6f);

    /**
     * Static helpers only; never instantiated.
     */
    private AmphibianTailArmor() {
    }

    /**
     * Draws nothing unless the stack is armour meant for exactly this slot. The leggings slot
     * picks the leggings rig; any other matching slot picks the boots rig.
     */
    public static void render(class_572<?> model, class_1304 slot, class_1799 stack,
                              class_4587 matrices, class_4597 vertices, int light) {
        if (!(stack.method_7909() instanceof class_1738 armor) || armor.method_7685() != slot) {
            return;
        }
        boolean legs = slot == class_1304.field_6172;
        boolean tall = GalaxyArmorModels.tallSheet(armor);
        class_630 rig = legs
                ? (tall ? LEGGINGS_TALL : LEGGINGS)
                : (tall ? BOOTS_TALL : BOOTS);
        // Pose is copied on every call because the rigs are shared statics; without it the armour
        // would keep the last drawn entity's tail pose.
        follow(rig, model.field_3392);
        // The rig is drawn once per material layer, each layer with its own texture and tint.
        for (class_1741.class_9196 layer : armor.method_7686().comp_349().comp_2302()) {
            // Dyeable layers take the stack's dye, or the given fallback colour when it has none;
            // other layers get opaque white, which leaves the texture unchanged.
            int tint = layer.method_56692()
                    ? class_9282.method_57470(stack, -6265536)
                    : 0xFFFFFFFF;
            // A buffer is fetched per layer because the texture differs per layer and per
            // legs/boots.
            class_4588 consumer = vertices.getBuffer(class_1921.method_25448(layer.method_56693(legs)));
            rig.method_22699(matrices, consumer, light, class_4608.field_21444, tint);
        }
        // Glint is drawn last, over the same posed rig, and only for stacks that report a glint.
        if (stack.method_7958()) {
            rig.method_22698(matrices, vertices.getBuffer(class_1921.method_27949()), light,
                    class_4608.field_21444);
        }
    }

    /** Renders the barrier shell over the whole tail. */
    public static void renderShell(class_572<?> model, class_4587 matrices,
                                   class_4588 vertices, int light, int colour) {
        // SHELL is shared, so its pose is reset from the model tail on every call.
        follow(SHELL, model.field_3392);
        SHELL.method_22699(matrices, vertices, light, class_4608.field_21444, colour);
    }

    /** Copies the model's live tail rotations onto the armour tail, down to the fin. */
    private static void follow(class_630 rig, class_630 skin) {
        // Root first, then one level down per step; every name must exist in both trees at each
        // level.
        rig.method_17138(skin);
        class_630 armourTail = rig;
        class_630 modelTail = skin;
        // Order matters: each name is looked up in the part found by the previous step, root to
        // fin.
        for (String part : List.of("galaxy_tail_middle", "galaxy_tail_tip", "galaxy_tail_fin")) {
            armourTail = armourTail.method_32086(part);
            modelTail = modelTail.method_32086(part);
            armourTail.method_17138(modelTail);
        }
    }

    /**
     * Builds one amphibian tail armour rig. The boundaries here track the
     * {@link AmphibianPlayerModel} tail geometry and must change with it.
     *
     * @param legs {@code true} for the leggings rig (the whole tail), {@code false} for
     *             the boots rig (tip and fin only)
     * @param sheetHeight height of the armour texture sheet
     */
    private static class_630 build(boolean legs, int sheetHeight, float inflate) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        class_5605 dilation = new class_5605(inflate);
        class_5606 rootCube;
        class_5606 middleCube;
        class_5606 tipCube;
        class_5606 finCube;
        if (legs) {
            rootCube = box(0, 40, -4.0F, -3.0F, -1.0F, 8.0F, 5.0F, 7.0F, dilation, 2.0F);
            middleCube = box(0, 40, -3.0F, -2.0F, 0.0F, 6.0F, 4.0F, 6.0F, dilation, 2.0F);
            tipCube = box(0, 40, -2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 6.0F, dilation, 2.0F);
            finCube = box(0, 40, -0.5F, -4.5F, -0.5F, 1.0F, 8.0F, 6.0F, dilation, 2.0F);
        } else {
            // The root and middle segments belong to the leggings rig; the boots keep
            // only the tip and the fin.
            rootCube = class_5606.method_32108();
            middleCube = class_5606.method_32108();
            // Boots use their own UV rows and texture scale 3 rather than 2.
            tipCube = box(0, 81, -2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 6.0F, dilation, 3.0F);
            finCube = box(24, 81, -0.5F, -4.5F, -0.5F, 1.0F, 8.0F, 6.0F, dilation, 3.0F);
        }
        // The tail root pivots 12 units down, the same for every rig.
        class_5610 tail = root.method_32117(TAIL, rootCube, class_5603.method_32090(0.0F, 12.0F, 0.0F));
        class_5610 middle = tail.method_32117("galaxy_tail_middle", middleCube, AmphibianPlayerModel.MIDDLE_PIVOT);
        class_5610 tip = middle.method_32117("galaxy_tail_tip", tipCube, AmphibianPlayerModel.TIP_PIVOT);
        tip.method_32117("galaxy_tail_fin", finCube, AmphibianPlayerModel.FIN_PIVOT);
        // Returns the baked tail part, not the root, so follow() copies the model tail straight
        // onto it.
        return class_5607.method_32110(data, 64, sheetHeight).method_32109().method_32086(TAIL);
    }

    /**
     * Texture scale is applied equally on both UV axes.
     */
    private static class_5606 box(int u, int v, float x, float y, float z, float sx, float sy, float sz,
                                  class_5605 dilation, float textureScale) {
        return class_5606.method_32108()
                .method_32101(u, v)
                .method_32099(x, y, z, sx, sy, sz, dilation, textureScale, textureScale);
    }
}
