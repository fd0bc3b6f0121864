/*
 * Adds a layer to player rendering that draws a box when the head item reported by ClientBackpacks
 * for that player is a SpeakerItem. The model is built and baked once, in a static initializer,
 * and shared by every instance. At render time the pose takes the parent model's body part
 * transform, so the box follows the body rather than the head. It is then drawn with the speaker
 * texture, and the pose is restored.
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
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.item.SpeakerItem;

/**
 * The loudspeaker worn in the head slot, drawn as a box attached to the player's body.
 */
@Environment(EnvType.CLIENT)
public final class SpeakerFeature extends class_3887<class_742, class_591<class_742>> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("galaxy-mod", "textures/entity/speaker.png");

    /**
     * Runs before SWELL's declaration, but SWELL is a compile-time constant and gets inlined, so
     * build() still sees 0.80.
     */
    private static final class_630 MODEL = build();

    /** How far the box is inflated on every side. */
    private static final float SWELL = 0.80f;

    private static class_630 build() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        // Before swelling, the box spans x -9..-4, y -3..0 and z -1.5..1.5; adding 0.8 on every
        // side makes it 6.6 × 4.6 × 4.6.
        root.method_32117("box",
                class_5606.method_32108()
                        .method_32101(0, 0).method_32098(-9f, -3f, -1.5f, 5f, 3f, 3f,
                                new class_5605(SWELL)),
                class_5603.field_27701);
        return class_5607.method_32110(mesh, 32, 32).method_32109();
    }

    public SpeakerFeature(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int light, class_742 player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (player.method_5767()) return;
        // The head item comes from ClientBackpacks, looked up by entity id, not from the player's
        // own equipment.
        class_1799 head = ClientBackpacks.wornHead(player.method_5628());
        if (!(head.method_7909() instanceof SpeakerItem)) return;

        poseStack.method_22903();
        method_17165().field_3391.method_22703(poseStack);
        MODEL.method_22698(poseStack, buffer.getBuffer(class_1921.method_23578(TEXTURE)),
                light, class_4608.field_21444);
        poseStack.method_22909();
    }
}
