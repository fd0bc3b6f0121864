/*
 * Holds the colours and stateless drawing routines the casino panels share. Cards and cells are
 * built from rectangles, and chips from two discs with half-size text. disc, segment and polygon
 * write triangles into a buffer through the current pose matrix. Each of these three sets the
 * shader, enables blend, disables culling, submits one batch, then re-enables culling. Chips and
 * the max-win banner lift themselves in z, to CHIP_Z and to 430.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import ru.pelrabex.galaxy.casino.game.Cards;
import ru.pelrabex.galaxy.data.Money;

/**
 * Static drawing helpers and shared colours for the casino panels.
 */
@Environment(EnvType.CLIENT)
public final class CasinoDraw {
    public static final int PANEL = 0xF0121418;
    public static final int BORDER = 0xFFB8862B;
    public static final int FELT = 0xFF1C6B3A;
    public static final int FELT_DARK = 0xFF145029;
    public static final int GOLD = 0xFFFFD700;
    public static final int DIM = 0xFF8A8A8A;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int RED = 0xFFC41E22;
    public static final int BLACK = 0xFF16161A;
    public static final int GREEN = 0xFF1A8A44;

    /**
     * BlackjackPanel's row-width sums use 20 directly, so changing CARD_W means changing those
     * too.
     */
    public static final int CARD_W = 20;
    public static final int CARD_H = 28;

    /**
     * z translation applied to every chip; the max-win banner uses 430, higher still.
     */
    private static final int CHIP_Z = 200;

    /**
     * Static helpers only; no instances.
     */
    private CasinoDraw() {
    }

    /**
     * Draws a playing card: face up with rank in the corner and suit in
     * the centre, or its back.
     */
    public static void card(net.minecraft.class_332 context, net.minecraft.class_327 font,
                            int x, int y, int card, boolean faceUp) {
        if (!faceUp) {
            // Back: a light 2 px rim around a blue face, with 1 px stripes every 4 px. The card
            // value is not read.
            context.method_25294(x, y, x + CARD_W, y + CARD_H, 0xFFE8E8E8);
            context.method_25294(x + 2, y + 2, x + CARD_W - 2, y + CARD_H - 2, 0xFF1E3A8A);
            for (int i = 4; i < CARD_H - 4; i += 4) {
                context.method_25294(x + 4, y + i, x + CARD_W - 4, y + i + 1, 0xFF3355AA);
            }
            return;
        }
        context.method_25294(x, y, x + CARD_W, y + CARD_H, 0xFFF4F4F0);
        context.method_49601(x, y, CARD_W, CARD_H, 0xFF9A9A94);
        // Rank goes top-left; the suit is centred by its measured width, just above mid height.
        int colour = Cards.red(card) ? RED : 0xFF1A1A1E;
        context.method_51433(font, Cards.rankName(card), x + 2, y + 2, colour, false);
        String suit = Cards.suitName(card);
        context.method_51433(font, suit, x + CARD_W / 2 - font.method_1727(suit) / 2, y + CARD_H / 2 - 1, colour, false);
    }

    /**
     * Draws a bet chip with its amount printed on it.
     */
    public static void chip(net.minecraft.class_332 context, net.minecraft.class_327 font,
                            int cx, int cy, long amount, boolean mine) {
        // Scale 1 shows the amount as given.
        chip(context, font, cx, cy, amount, mine, 1);
    }

    /**
     * Draws a bet chip; the amount is shown divided by {@code scale},
     * with thousands abbreviated as "k".
     */
    public static void chip(net.minecraft.class_332 context, net.minecraft.class_327 font,
                            int cx, int cy, long amount, boolean mine, int scale) {
        int fill = mine ? 0xFFE3B341 : 0xFFB0B0B0;
        int ring = mine ? 0xFF8A5A10 : 0xFF606060;
        context.method_51448().method_22903();
        context.method_51448().method_46416(0, 0, CHIP_Z);
        // A 5.5 radius ring under a 4.5 fill leaves a 1 px rim.
        disc(context, cx, cy, 5.5f, 0, 360, ring);
        disc(context, cx, cy, 4.5f, 0, 360, fill);
        // Scale is clamped to at least 1 before dividing. A quotient of 1000 or more becomes
        // truncated thousands: 25000 at scale 10 is 2500, shown as 2k. Smaller quotients go to
        // Money.format with the original amount and scale.
        String text = amount / Math.max(1, scale) >= 1000
                ? (amount / Math.max(1, scale)) / 1000 + "k"
                : Money.format(amount, scale);
        context.method_51448().method_22903();
        // The inner push moves to the chip centre and halves the text size; y -4 at half scale is
        // 2 px on screen.
        context.method_51448().method_46416(cx, cy, 1);
        context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
        context.method_25300(font, text, 0, -4, 0xFF1A1A1A);
        context.method_51448().method_22909();
        // Two pops match the two pushes, so the caller's matrix is unchanged.
        context.method_51448().method_22909();
    }

    /**
     * A filled circle sector from {@code fromDeg} to {@code toDeg}, with
     * 0 degrees at the top, drawn as triangles of one colour.
     */
    public static void disc(net.minecraft.class_332 context, float cx, float cy,
                            float radius, float fromDeg, float toDeg, int argb) {
        context.method_51452();
        // Vertices go through the current pose matrix, so callers' translations and scales apply.
        org.joml.Matrix4f matrix = context.method_51448().method_23760().method_23761();
        com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.class_757::method_34540);
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        // Culling is off so triangle winding does not matter; it is turned back on after the draw.
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        net.minecraft.class_287 buffer = net.minecraft.class_289.method_1348()
                .method_60827(net.minecraft.class_293.class_5596.field_27379,
                        net.minecraft.class_290.field_1576);
        // Alpha uses >>> so a high alpha byte does not sign-extend; the other channels are masked.
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // At most 6 degrees per triangle and at least one triangle: a full circle makes 60, a 10
        // degree arc makes 2.
        int steps = Math.max(1, (int) Math.ceil((toDeg - fromDeg) / 6.0));
        for (int i = 0; i < steps; i++) {
            // Subtracting 90 puts 0 degrees at the top. Screen y grows downward, so angles run
            // clockwise, with 90 pointing right.
            double a0 = Math.toRadians(fromDeg + (toDeg - fromDeg) * i / steps - 90.0f);
            double a1 = Math.toRadians(fromDeg + (toDeg - fromDeg) * (i + 1) / steps - 90.0f);
            // Each step emits its own triangle: the centre, then two rim points.
            buffer.method_22918(matrix, cx, cy, 0).method_1336(r, g, b, a);
            buffer.method_22918(matrix, cx + (float) Math.cos(a0) * radius,
                    cy + (float) Math.sin(a0) * radius, 0).method_1336(r, g, b, a);
            buffer.method_22918(matrix, cx + (float) Math.cos(a1) * radius,
                    cy + (float) Math.sin(a1) * radius, 0).method_1336(r, g, b, a);
        }
        net.minecraft.class_286.method_43433(buffer.method_60800());
        com.mojang.blaze3d.systems.RenderSystem.enableCull();
    }

    /**
     * A straight line of the given width between two points.
     */
    public static void segment(net.minecraft.class_332 context, float x0, float y0,
                               float x1, float y1, float width, int argb) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Near-zero lengths return early because the normal below divides by length.
        if (length < 0.01f) {
            return;
        }
        // The unit normal times half the width. For example, (0,0) to (10,0) at width 2 gives (0,
        // 1), so the quad spans y from -1 to 1.
        float nx = -dy / length * width / 2;
        float ny = dx / length * width / 2;
        context.method_51452();
        org.joml.Matrix4f matrix = context.method_51448().method_23760().method_23761();
        com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.class_757::method_34540);
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        net.minecraft.class_287 buffer = net.minecraft.class_289.method_1348()
                .method_60827(net.minecraft.class_293.class_5596.field_27379,
                        net.minecraft.class_290.field_1576);
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // Two triangles cover the quad: x0+n, x1+n, x1-n, then x0+n, x1-n, x0-n.
        buffer.method_22918(matrix, x0 + nx, y0 + ny, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1 + nx, y1 + ny, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1 - nx, y1 - ny, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x0 + nx, y0 + ny, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1 - nx, y1 - ny, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x0 - nx, y0 - ny, 0).method_1336(r, g, b, a);
        net.minecraft.class_286.method_43433(buffer.method_60800());
        com.mojang.blaze3d.systems.RenderSystem.enableCull();
    }

    /**
     * A filled regular polygon with {@code sides} corners, of one colour.
     */
    public static void polygon(net.minecraft.class_332 context, float cx, float cy,
                               float radius, int sides, float rotation, int argb) {
        context.method_51452();
        org.joml.Matrix4f matrix = context.method_51448().method_23760().method_23761();
        com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.class_757::method_34540);
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.disableCull();
        net.minecraft.class_287 buffer = net.minecraft.class_289.method_1348()
                .method_60827(net.minecraft.class_293.class_5596.field_27379,
                        net.minecraft.class_290.field_1576);
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // One triangle per side from the centre. Rotation 0 puts the first corner at the top, and
        // positive rotation turns clockwise; sides of 0 or less emits none.
        for (int i = 0; i < sides; i++) {
            double a0 = Math.toRadians(rotation + 360.0 * i / sides - 90.0);
            double a1 = Math.toRadians(rotation + 360.0 * (i + 1) / sides - 90.0);
            buffer.method_22918(matrix, cx, cy, 0).method_1336(r, g, b, a);
            buffer.method_22918(matrix, cx + (float) Math.cos(a0) * radius,
                    cy + (float) Math.sin(a0) * radius, 0).method_1336(r, g, b, a);
            buffer.method_22918(matrix, cx + (float) Math.cos(a1) * radius,
                    cy + (float) Math.sin(a1) * radius, 0).method_1336(r, g, b, a);
        }
        net.minecraft.class_286.method_43433(buffer.method_60800());
        com.mojang.blaze3d.systems.RenderSystem.enableCull();
    }

    /**
     * A flashing, pulsing banner with a title and a subtitle below it.
     */
    public static void maxWin(net.minecraft.class_332 context, net.minecraft.class_327 font,
                              int cx, int cy, net.minecraft.class_2561 title,
                              net.minecraft.class_2561 sub, long now) {
        // Flips every 250 ms, swapping title and border colours between red and gold.
        boolean flip = now / 250 % 2 == 0;
        context.method_51448().method_22903();
        // z 430 puts the banner above chips at CHIP_Z.
        context.method_51448().method_46416(cx, cy, 430);
        // Pulses between 2.02 and 2.38, one cycle about every 503 ms (2π·80).
        float scale = 2.2f + 0.18f * (float) Math.sin(now / 80.0);
        context.method_51448().method_22905(scale, scale, 1.0f);
        int width = font.method_27525(title);
        // The box uses the unscaled title width because it is drawn inside the scaled matrix.
        context.method_25294(-width / 2 - 5, -4, width / 2 + 5, 12, 0xE8200008);
        context.method_49601(-width / 2 - 5, -4, width + 10, 16, flip ? 0xFFFF3030 : GOLD);
        context.method_27534(font, title, 0, 0, flip ? GOLD : 0xFFFF5050);
        context.method_51448().method_22909();
        context.method_51448().method_22903();
        // The subtitle has its own unscaled push, 22 px below the title.
        context.method_51448().method_46416(cx, cy + 22, 430);
        int subWidth = font.method_27525(sub);
        context.method_25294(-subWidth / 2 - 3, -2, subWidth / 2 + 3, 10, 0xD0100008);
        context.method_27534(font, sub, 0, 0, 0xFFFFF1A8);
        context.method_51448().method_22909();
    }

    /**
     * A filled, bordered cell with an optional hover highlight and a
     * centred label.
     */
    public static void cell(net.minecraft.class_332 context, net.minecraft.class_327 font,
                            int x, int y, int w, int h, int fill, net.minecraft.class_2561 label, boolean hover) {
        context.method_25294(x, y, x + w, y + h, fill);
        if (hover) {
            // A translucent white layer over the fill marks hover.
            context.method_25294(x, y, x + w, y + h, 0x40FFFFFF);
        }
        context.method_49601(x, y, w, h, 0xFFE8DCB0);
        if (label != null) {
            context.method_27534(font, label, x + w / 2, y + h / 2 - 4, WHITE);
        }
    }

    /**
     * Scissors a rectangle given in the current matrix space by
     * transforming its corners to screen space first.
     */
    public static void scissor(net.minecraft.class_332 context, int x0, int y0, int x1, int y1) {
        // Mapping corners through the pose matrix makes clipping follow callers' translations and
        // scales. floor and ceil round outward to whole pixels.
        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        Vector3f a = matrix.transformPosition(new Vector3f(x0, y0, 0.0f));
        Vector3f b = matrix.transformPosition(new Vector3f(x1, y1, 0.0f));
        context.method_44379((int) Math.floor(a.x), (int) Math.floor(a.y),
                (int) Math.ceil(b.x), (int) Math.ceil(b.y));
    }

    public static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds: with x = 10 and w = 5, mx from 10 up to just under 15 is inside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * A tick count as whole seconds, rounded up and never negative.
     */
    public static String seconds(int ticks) {
        // Rounds up per 20 ticks: 20 gives 1, 21 gives 2, 0 gives 0. Negative counts such as -40
        // clamp to 0.
        return String.valueOf(Math.max(0, (ticks + 19) / 20));
    }
}
