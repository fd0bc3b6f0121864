package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;
import net.minecraft.class_5253;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_572;

import ru.pelrabex.galaxy.mixin.RenderLayerInvoker;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Shared body-shell renderer for the Engineer barrier, used by
 * {@link BarrierFeatureRenderer} and for a hand-held shell pose.
 */
@Environment(EnvType.CLIENT)
public final class BarrierShell {

    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/engineer_barrier.png");

    /** Model dilation of the shell over the body. */
    public static final float DILATION = 1.6f;

    /** Shell texture drift speed (UV units per tick). */
    private static final float SCROLL = 0.008f;
    /** Glow of a fully drained shell. */
    private static final int GLOW_MIN = 24;
    /** Extra glow added at full charge. */
    private static final int GLOW_RANGE = 34;

    /**
     * Built once on first use and shared by every caller.
     */
    private static class_572<class_1309> hand;

    private BarrierShell() {
    }

    /** Whether {@code player} currently wears a live Engineer set. */
    public static boolean up(class_1657 player) {
        // Both must hold: a live barrier chest and a full Engineer set.
        return EngineerBarrier.isLive(player.method_6118(class_1304.field_6174))
                && ProfessionArmorMechanics.fullSetProfession(player) == Profession.ENGINEER;
    }

    /** A fresh, posable copy of the shell geometry. */
    public static class_572<class_1309> build() {
        // Body shell inflated by DILATION on a 64×32 sheet.
        return new class_572<>(class_5607.method_32110(class_572.method_32011(new class_5605(DILATION), 0.0f), 64, 32)
                .method_32109());
    }

    /**
     * The shell model for hand-held poses, built at most once. It is a shared mutable
     * model, so the caller sets the arm pose each frame.
     */
    public static class_572<class_1309> hand() {
        if (hand == null) {
            hand = build();
        }
        return hand;
    }

    public static class_1921 layer(float age) {
        // Offset stays within [0,1) for non-negative age; for example age 200 gives 1.6, so 0.6.
        return Phases.shell(TEXTURE, age * SCROLL % 1.0f);
    }

    /** Translucent, two-sided shell layer whose texture scrolls by the given offset. */
    @Environment(EnvType.CLIENT)
    private static final class Phases extends class_4668 {

        private Phases() {
            // Empty setup and teardown; the subclass only reaches the protected render-phase
            // fields.
            super("galaxy_barrier_shell", () -> {}, () -> {});
        }

        static class_1921 shell(class_2960 texture, float scroll) {
            // The same scroll value shifts both U and V.
            return RenderLayerInvoker.galaxy$of("galaxy_barrier_shell",
                    class_290.field_1580, class_293.class_5596.field_27382, 1536, false, true,
                    class_1921.class_4688.method_23598()
                            .method_34578(field_29415)
                            .method_34577(new class_4668.class_4683(texture, false, false))
                            .method_23614(new class_4668.class_4682(scroll, scroll))
                            .method_23615(field_21366)
                            .method_23603(field_21345)
                            .method_23608(field_21383)
                            .method_23611(field_21385)
                            .method_23616(field_21350)
                            .method_23617(false));
        }
    }

    /** The shell tint for {@code chest}, from its barrier fullness (see {@link EngineerBarrier#fullness}). */
    public static int colour(class_1799 chest) {
        return colour(EngineerBarrier.fullness(chest));
    }

    /** @param fullness shield power in [0,1]; the glow fades with it. */
    public static int colour(float fullness) {
        // Glow runs from 24 at empty to 58 at full; at 0.5 it is 24 + 17 = 41. Fullness is not
        // clamped here.
        int glow = GLOW_MIN + Math.round(GLOW_RANGE * fullness);
        // Opaque, equal grey channels.
        return class_5253.class_5254.method_27764(255, glow, glow, glow);
    }
}
