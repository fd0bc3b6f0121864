package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The hunter's periodic fade: every hundred ticks the bearer briefly dips in alpha
 * and comes back.
 */
@Environment(EnvType.CLIENT)
public final class ThiefFade {
    /**
     * Ticks between dips.
     */
    private static final int CYCLE = 100;
    /**
     * Length of a dip in ticks; the rest of each cycle is full alpha.
     */
    private static final int DIP = 20;

    /** How far he fades at the bottom of a dip. */
    private static final float DEPTH = 0.2F;

    /** The alpha the armour is drawn at. */
    public static float armour = 1.0F;

    private ThiefFade() {
    }

    public static float alpha(class_1309 entity) {
        // Anyone who is not a hunter, or is invisible, is never faded.
        if (ClientProfessions.of(entity.method_5628()) != Profession.HUNTER || entity.method_5767()) {
            return 1.0F;
        }
        // Read from the client clock rather than passed in, so callers without a tick delta can
        // still ask.
        float tickDelta = class_310.method_1551().method_60646().method_60637(false);
        // Id times 37 spreads bearers out; the tick delta is added after the modulo, so the phase
        // runs slightly past 100 before wrapping.
        float phase = ((entity.field_6012 + entity.method_5628() * 37) % CYCLE) + tickDelta;
        if (phase >= DIP) {
            return 1.0F;
        }
        // down to DEPTH and back
        return 1.0F - DEPTH * (float) Math.sin(Math.PI * phase / DIP);
    }

    /** Scales the alpha channel of an ARGB colour by {@code alpha}. */
    public static int apply(int color, float alpha) {
        // Full alpha leaves the colour untouched, so opaque draws lose no precision.
        if (alpha >= 1.0F) {
            return color;
        }
        // An alpha of 255 at 0.8 becomes 204; the RGB bits are kept as they were.
        int a = Math.round(((color >>> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0xFFFFFF);
    }
}
