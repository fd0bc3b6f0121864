/*
 * Draws two tusks on orc players as an extra layer over the player model. The constructor builds a
 * two-cuboid mesh once and keeps only its baked "tusks" part. Each render call checks the player's
 * race through ClientRaces and skips invisible players. It then applies the parent model's head
 * transform to a pushed pose, so the tusks follow the head's yaw and pitch, and draws the part
 * with the tusk texture.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.race.Race;

/**
 * Two short tusks jutting from the orc's jaw, drawn following the player's head.
 */
@Environment(EnvType.CLIENT)
public final class OrcTuskFeature extends class_3887<class_742, class_591<class_742>> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("galaxy-mod", "textures/entity/tusk.png");

    /**
     * A standalone piece, placed through the head's transform at render time.
     */
    private final class_630 tusks;

    public OrcTuskFeature(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);

        class_5609 mesh = new class_5609();
        // Two 1×3×1 cuboids share texture offset 0,0, so both use the same texels; x of -2.5 and
        // 1.5 makes them mirror images about the centre line (-2.5..-1.5 and 1.5..2.5).
        mesh.method_32111().method_32117("tusks", class_5606.method_32108()
                        .method_32101(0, 0).method_32097(-2.5F, -2.5F, -4.6F, 1F, 3F, 1F)
                        .method_32101(0, 0).method_32097(1.5F, -2.5F, -4.6F, 1F, 3F, 1F),
                class_5603.field_27701);
        // Baked against an 8×8 texture; the named child is taken out of the root so it can be
        // drawn alone.
        tusks = class_5607.method_32110(mesh, 8, 8).method_32109().method_32086("tusks");
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int light, class_742 player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (ClientRaces.of(player.method_5628()) != Race.ORC || player.method_5767()) {
            return;
        }

        class_630 head = method_17165().field_3398;
        // The push and pop pair keeps the head transform from leaking into layers drawn after this
        // one.
        poseStack.method_22903();
        head.method_22703(poseStack);
        tusks.method_22698(poseStack, buffer.getBuffer(class_1921.method_23572(TEXTURE)),
                light, class_4608.field_21444);
        poseStack.method_22909();
    }
}
