/*
 * Draws a self-sizing settings row whose switch shows the value read from a BooleanSupplier on
 * every frame. The supplier is only read here, so the press action given to the constructor is
 * what must change the underlying value for the switch to flip.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * A settings row: a tile with the label at the left and an on/off switch at
 * the right. The switch is drawn by the tile itself.
 */
@Environment(EnvType.CLIENT)
final class MenuToggle extends class_4185 {
    private static final int BG = 0xC80E0B08;
    private static final int BG_HOVER = 0xE01A140D;
    private static final int EDGE = 0xFF5A4325;
    private static final int EDGE_HOVER = 0xFFD9A548;
    private static final int TEXT = 0xFFE8DCC4;
    private static final int TEXT_HOVER = 0xFFFFE6A0;
    private static final int TRACK_ON = 0xFFC08A2E;
    private static final int TRACK_OFF = 0xFF3A3128;
    private static final int KNOB_ON = 0xFFFFE6A0;
    private static final int KNOB_OFF = 0xFF8A7D68;
    static final int HEIGHT = 18;
    private static final int TRACK_W = 18;
    private static final int TRACK_H = 8;
    private static final int PAD = 7;

    private final BooleanSupplier state;

    MenuToggle(int x, int y, class_2561 label, BooleanSupplier state, class_4185.class_4241 action) {
        super(x, y, width(label), HEIGHT, label, action, field_40754);
        this.state = state;
    }

    /** The row sizes to its text: label, gap, switch, with padding on both sides. */
    static int width(class_2561 label) {
        // Example: a 50 px label gives 7 + 50 + 8 + 18 + 7 = 90.
        return PAD + class_310.method_1551().field_1772.method_27525(label)
                + 8 + TRACK_W + PAD;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Hover highlighting needs the widget active; an inactive row is drawn like an idle one.
        boolean lit = this.field_22763 && this.method_25367();
        boolean on = state.getAsBoolean();
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        context.method_25294(x, y, x + w, y + h, lit ? BG_HOVER : BG);
        context.method_49601(x, y, w, h, lit ? EDGE_HOVER : EDGE);
        class_327 text = class_310.method_1551().field_1772;
        // Centres text of height 7: with HEIGHT 18 the label sits 5 px below the top.
        int ty = y + (h - 7) / 2;
        context.method_51439(text, method_25369(), x + PAD, ty, lit ? TEXT_HOVER : TEXT, true);

        /** The switch: a small track and a square knob, right-aligned. */
        int tx = x + w - PAD - TRACK_W, tyTrack = y + (h - TRACK_H) / 2;
        context.method_25294(tx, tyTrack, tx + TRACK_W, tyTrack + TRACK_H, on ? TRACK_ON : TRACK_OFF);
        context.method_49601(tx, tyTrack, TRACK_W, TRACK_H, 0xFF1A140D);
        // The knob is 2 px taller than the track, so it overhangs it by one pixel above and below.
        int knob = TRACK_H + 2;
        // When on, the knob's right edge passes the track's end by one pixel (kx = tx + 9); when
        // off, it starts one pixel left of the track.
        int kx = on ? tx + TRACK_W - knob + 1 : tx - 1;
        int ky = tyTrack - 1;
        // A dark square first, then a fill inset by one pixel, which gives the knob an outline.
        context.method_25294(kx, ky, kx + knob, ky + knob, 0xFF1A140D);
        context.method_25294(kx + 1, ky + 1, kx + knob - 1, ky + knob - 1, on ? KNOB_ON : KNOB_OFF);
    }
}
