package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_811;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoGame;
import ru.pelrabex.galaxy.casino.game.Galaxy;
import ru.pelrabex.galaxy.casino.game.Slots;
import ru.pelrabex.galaxy.client.screen.casino.SlotIcons;

/** A billboard above the table, built from the showcase NBT the table syncs:
 *  a banner (bonus / super, or the over title when it's done), the grid that was showing —
 *  scatters and wilds in colour, and on every wild its multiplier — then the spins left and the win.
 *
 *  <p>Drawn as quads and font glyphs in one world-space font plane, scaled by {@link #SCALE}. */
@Environment(EnvType.CLIENT)
public final class CasinoShowcaseRenderer {
    /** world units per font pixel. */
    private static final float SCALE = 0.0125f;
    /** px per grid cell inside the billboard. */
    private static final int CELL = 14;
    /** the win counts this much bigger — it's the line that matters. */
    private static final float WIN_SCALE = 1.5f;
    /** how far above the table's top face the billboard hangs. */
    private static final double ABOVE = 2.25;
    /**
     * Full-bright packed light, so the billboard reads the same by day, at night and underground.
     */
    private static final int LIGHT = 0xF000F0;

    // colours of the lines
    private static final int BONUS = 0xFFC98BFF;
    private static final int SUPER = 0xFFFF7AC8;
    private static final int GOLD = 0xFFFFD34A;

    private CasinoShowcaseRenderer() {}

    /** Is there anything being shown? */
    public static boolean showing(CasinoBlockEntity table) {
        // A missing "kind" tag reads as 0, so a table with an empty showcase counts as not
        // showing.
        return table.showcase().method_10550("kind") != 0;
    }

    /**
     * Draws the billboard relative to the table block's origin; the caller's stack is popped back
     * before this returns. Kind 0 draws nothing, 1 is the wheel line, 3 is the finished (over)
     * state, and any other value shows free spins left.
     */
    public static void render(CasinoBlockEntity table, class_4587 matrices, class_4597 consumers) {
        class_2487 show = table.showcase();
        int kind = show.method_10550("kind");
        if (kind == 0) return;

        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        // Clamped to at least 1 so an empty or zero tag still gives a one-cell grid and a non-zero
        // panel.
        int w = Math.max(1, show.method_10550("reels"));
        int h = Math.max(1, show.method_10550("rows"));
        int gw = w * CELL;
        int gh = h * CELL;
        boolean superBonus = show.method_10577("super");
        boolean over = kind == 3;
        String win = table.currency().format(show.method_10537("won")) + " " + table.currency().symbol();
        // The win line is only drawn scaled when over, so only then can it widen the panel.
        int winLine = over ? Math.round(font.method_1727(win) * WIN_SCALE) : 0;
        // The panel is at least 124 px wide. For example, five reels give 70 + 12 = 82, so 124
        // wins; a 200 px scaled win would make it 212.
        int panelW = Math.max(Math.max(gw + 12, 124), winLine + 12);
        // The header is 12 px plus a 2 px gap, then the grid. The footer is 32 px when over (a
        // scaled win plus a ratio line) and 26 px otherwise (two text lines). For example, three
        // rows give 14 + 42 + 26 = 82.
        int panelH = 12 + 2 + gh + (over ? 8 + 24 : 8 + 16 + 2);
        int accent = over ? GOLD : superBonus ? SUPER : BONUS;
        // Pulse runs from 0.2 to 1.0, on a period of about 1.13 s (2π·180 ms).
        float pulse = 0.6f + 0.4f * (float) Math.sin(System.currentTimeMillis() / 180.0);

        matrices.method_22903();
        // Lifts by half the panel height so the panel's bottom edge sits ABOVE blocks over the
        // table, centred on the block.
        matrices.method_22904(0.5, ABOVE + panelH * SCALE / 2f, 0.5);
        // Turns the plane to face the camera, billboard style.
        matrices.method_22907(client.method_1561().method_24197());
        // Flips Y because font space grows downward while world space grows upward.
        matrices.method_22905(SCALE, -SCALE, SCALE);
        Matrix4f m = matrices.method_23760().method_23761();
        float x0 = -panelW / 2f;
        float y0 = -panelH / 2f;

        // The rim's alpha follows the pulse, and its RGB comes from the accent.
        int rim = (int) (0xFF * pulse) << 24 | (accent & 0x00FFFFFF);
        // The quads are layered at z -3, -2.5, -2 and -1.5, and text goes at 0, so that later
        // layers draw in front without z-fighting.
        rect(consumers, m, x0 - 2, y0 - 2, -x0 + 2, -y0 + 2, -3, rim);
        rect(consumers, m, x0, y0, -x0, -y0, -2.5f, superBonus ? 0xF0200A1C : 0xF0140A20);

        // the max-win sign hangs above the panel, flipping between two colours,
        // in a panel of its own instead of crowding the banner.
        if (show.method_10577("maxWin")) {
            // The colours swap every 250 ms.
            boolean flip = (System.currentTimeMillis() / 250)%2==0;
            class_2561 line = class_2561.method_43471("galaxy.casino.show.max");
            matrices.method_22903();
            // Hangs 22 px above the panel's top edge. The 2× scale that follows doubles both the
            // text and its backing quad.
            matrices.method_46416(0, y0 - 22, 0);
            matrices.method_22905(2f, 2f, 1f);
            Matrix4f lm = matrices.method_23760().method_23761();
            float half = font.method_27525(line) / 2f + 3;
            rect(consumers, lm, -half, -2, half, 10, -1.5f, flip ? 0xF0FF3030 : 0xF0FFC83A);
            text(font, lm, consumers, line, 0, 0, flip ? 0xFFFFE070 : 0xFF600000);
            matrices.method_22909();
        }

        // banner
        String banner = over ? "galaxy.casino.show.over_title"
                : superBonus ? "galaxy.casino.show.super" : "galaxy.casino.show.bonus";
        // The banner key gets the showcase's "name" string as its only argument.
        text(font, m, consumers, class_2561.method_43469(banner, show.method_10558("name")), 0, y0 + 3, accent);

        // grid
        float gx = -gw / 2f;
        float gy = y0 + 12 + 2;
        rect(consumers, m, gx - 1, gy - 1, gx + gw + 1, gy + gh + 1, -2, 0xFF0A0508); // felt
        int[] grid = show.method_10561("window");
        int[] mult = show.method_10561("mult");
        boolean galaxy = table.game() == CasinoGame.GALAXY;
        boolean mine = table.game() == CasinoGame.MINEDROP;
        class_1799[] items = mine ? SlotIcons.MINEDROP_BLOCKS : (galaxy ? SlotIcons.GALAXY : SlotIcons.SLOTS);
        for (int r = 0; r < w; r++) {
            for (int col = 0; col < h; col++) {
                // The window is column-major, laid out reel by reel: index = reel·rows + row. Here
                // r walks reels (x) and col walks rows (y).
                int i = r * h + col;
                float cx = gx + r * CELL;
                float cy = gy + col * CELL;
                // Past the end of the window counts as empty (-1); it draws only a dark cell.
                int id = i < grid.length ? grid[i] : -1;
                boolean classic = !galaxy && !mine;
                // Wilds and sevens are only recognised for the classic slots, since the other
                // games use different symbol enums.
                boolean wild = classic && id == Slots.Symbol.WILD.ordinal();
                boolean holeish = galaxy ? id == Galaxy.Symbol.HOLE.ordinal()
                                         : classic && id == Slots.Symbol.SCATTER.ordinal();
                int bg = id < 0 ? 0xFF1A1418 : wild ? 0xFF6B3AA8 : holeish ? 0xFF5A1020
                        : galaxy ? 0xFF16142E : mine ? 0xFF3A2A1C : 0xFFEDE6D8;
                rect(consumers, m, cx + 0.5f, cy + 0.5f, cx + CELL - 0.5f, cy + CELL - 0.5f, -1.5f, bg);
                if (id < 0) continue;

                if (wild) {
                    // The multiplier comes from the same index; if it is missing or less than 1,
                    // it shows as x1.
                    int factor = i < mult.length ? Math.max(1, mult[i]) : 1;
                    text(font, m, consumers, class_2561.method_43470("x" + factor), cx + CELL / 2f, cy + 3, GOLD);
                } else if (classic && id == Slots.Symbol.SEVEN.ordinal()) {
                    text(font, m, consumers, class_2561.method_43470("7"), cx + CELL / 2f, cy + 3, 0xFFD01E24);
                } else if (id < items.length && !items[id].method_7960()) {
                    item(client, table, matrices, consumers, items[id], cx + CELL / 2f, cy + CELL / 2f);
                }
            }
        }

        // footer: the win when over, the wheel line, or free spins left and the total won
        float fy = gy + gh + 4;
        if (over) {
            // Clamped to at least 1 so the won/bet ratio never divides by zero. The ratio uses
            // integer division, so for example 250 / 100 shows 2.
            long bet = Math.max(1, show.method_10537("bet"));
            matrices.method_22903();
            matrices.method_46416(0, fy + 1, 0);
            matrices.method_22905(WIN_SCALE, WIN_SCALE, 1f);
            text(font, matrices.method_23760().method_23761(), consumers, class_2561.method_43470(win), 0, 0, GOLD);
            matrices.method_22909();
            text(font, m, consumers, class_2561.method_43469("galaxy.casino.show.over", show.method_10537("won") / bet), 0, fy + 18, 0xFFE8DCF6);
        } else if (kind == 1) {
            text(font, m, consumers, class_2561.method_43471("galaxy.casino.show.wheel"), 0, fy, 0xFFE8DCF6);
        } else {
            // The multiplier variant is used only for the galaxy and minedrop games, and only when
            // mul is above 1.
            class_2561 left = (galaxy || mine) && show.method_10550("mul") > 1
                    ? class_2561.method_43469("galaxy.casino.show.left_mul",
                            show.method_10550("free"), show.method_10550("total"), show.method_10550("mul"))
                    : class_2561.method_43469("galaxy.casino.show.left", show.method_10550("free"), show.method_10550("total"));
            text(font, m, consumers, left, 0, fy, 0xFFE8DCF6);
            text(font, m, consumers, class_2561.method_43469("galaxy.casino.show.won", win), 0, fy + 10, GOLD);
        }

        // Pops the push made before the panel; every nested push above is popped on its own.
        matrices.method_22909();
    }

    /** One solid quad in the font world (so its z plays along with the glyphs). */
    private static void rect(class_4597 consumers, Matrix4f m, float x0, float y0, float x1, float y1,
                             float z, int argb) {
        // The font-space position matrix is applied per vertex, so callers have to pass the matrix
        // of the frame they want.
        class_4588 buf = consumers.getBuffer(class_1921.method_49045());
        // This gives four vertices in one winding, then the same four reversed, so that one face
        // is front-facing from either side even with culling on.
        buf.method_22918(m, x0, y0, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x0, y1, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x1, y1, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x1, y0, z).method_39415(argb).method_60803(LIGHT);
        // …the back face, so it doesn't vanish when the camera swings round behind it
        buf.method_22918(m, x1, y0, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x1, y1, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x0, y1, z).method_39415(argb).method_60803(LIGHT);
        buf.method_22918(m, x0, y0, z).method_39415(argb).method_60803(LIGHT);
    }

    /** A centred line of text in the font world. */
    private static void text(class_327 font, Matrix4f m, class_4597 consumers, class_2561 text,
                             float cx, float y, int colour) {
        // Drawn without shadow, in the SEE_THROUGH-free normal mode, at full bright. It is centred
        // by subtracting half the measured width.
        font.method_30882(text, cx - font.method_27525(text) / 2f, y, colour, false, m, consumers,
                class_327.class_6415.field_33993, 0, LIGHT);
    }

    /** A baked model in the font world (so it's one scale with the text). */
    private static void item(class_310 client, CasinoBlockEntity table, class_4587 matrices,
                             class_4597 consumers, class_1799 icon,
                             float cx, float cy) {
        matrices.method_22903();
        // Pushed forward by 0.5 so the model sits ahead of the cell quad. A new push is used, so
        // the caller's matrix is left as it was.
        matrices.method_46416(cx, cy, 0.5f);
        // Y is flipped back to upright for the model. 11 px fits it inside a 14 px cell, and the
        // shallow 0.4 depth keeps it from poking through the panel.
        matrices.method_22905(11f, -11f, 0.4f);
        client.method_1480().method_23178(icon, class_811.field_4317,
                LIGHT, class_4608.field_21444, matrices, consumers, table.method_10997(), 0);
        matrices.method_22909();
    }
}
