/*
 * Draws a 5x5 Mines field, lets the player choose a mine count before a round, and sends start,
 * reveal and cashout requests. The chosen count lives only in this panel, kept between 1 and 24 by
 * setMines, until start sends it with the bet. During a round the shown count, the multipliers and
 * the cell contents all come from state. refresh, called from render each frame, swaps start for
 * cashout by phase and hides the count buttons while playing. click maps a left click in phase 1
 * to a cell index and requests its reveal.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Mines;

/** Mines client: a 5x5 field with a running multiplier and a cashout. */
@Environment(EnvType.CLIENT)
public final class MinesPanel extends CasinoPanel {

    private static final int CELL = 24;

    /**
     * Holds the minus button at index 0 and the plus button at index 1; refresh relies on that
     * order.
     */
    private final List<class_4185> counts = new ArrayList<>();
    private class_4185 start;
    private class_4185 cashout;

    /**
     * Mine count chosen locally for the next start.
     */
    private int mines = 3;

    /** Grid origin, set in {@link #init} so clicks can map back to a cell. */
    private int gridX;
    private int gridY;

    @Override
    boolean betLocked() {
        return state.method_10550("phase") == 1;
    }

    @Override
    protected void init() {
        gridX = x + 8;
        gridY = y + 4;
        int bx = x + 150;
        int by = y + 30;

        // Clearing first means a repeated init replaces the two buttons instead of appending more,
        // which keeps get(0) and get(1) pointing at the current ones.
        counts.clear();
        counts.add(button(class_2561.method_43470("-"), bx, by, 16, 16, clicked -> setMines(mines - 1)));
        counts.add(button(class_2561.method_43470("+"), bx + 62, by, 16, 16, clicked -> setMines(mines + 1)));

        start = button(t("mines.start"), x + 150, y + h - 18, 120, 16,
                clicked -> send("start", mines, bet()));
        cashout = button(t("mines.cashout"), x + 150, y + h - 18, 160, 16,
                clicked -> send("cashout", 0, 0));
    }

    private void setMines(int value) {
        // Clamps to 1..24: asking for 0 gives 1, and 30 gives 24.
        mines = Math.max(1, Math.min(24, value));
    }

    @Override
    protected void refresh() {
        boolean playing = state.method_10550("phase") == 1;
        start.field_22764 = !playing;
        cashout.field_22764 = playing;
        // Cashout is enabled only after at least one cell has been opened.
        cashout.field_22763 = playing && state.method_10550("opened") > 0;
        if (playing) {
            // The bet times the double multiplier is floored: a bet of 100 at 1.245 pays 124.
            cashout.method_25355(t("mines.cashout_amount",
                    money((long) Math.floor(state.method_10537("bet") * state.method_10574("mult")))));
        }
        counts.get(0).field_22764 = !playing;
        counts.get(1).field_22764 = !playing;
        counts.get(0).field_22763 = mines > 1;
        counts.get(1).field_22763 = mines < 24;
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        int phase = state.method_10550("phase");
        int[] cells = state.method_10561("cells");

        context.method_25294(gridX - 3, gridY - 3, gridX + CELL * 5 + 3, gridY + CELL * 5 + 3, 0xFF0E1E3C);
        for (int i = 0; i < 25; i++) {
            int col = i % 5;
            int row = i / 5;
            int cx = gridX + col * CELL;
            int cy = gridY + row * CELL;
            // Cell codes: 0 is unopened, 1 is green with an item, 2 is red with another item. A
            // missing or short array draws the cells as unopened, and hover highlights only
            // unopened cells during play.
            int kind = i < cells.length ? cells[i] : 0;
            boolean hover = phase == 1 && kind == 0 && CasinoDraw.inside(mouseX, mouseY, cx, cy, CELL, CELL);

            int fill = kind == 1 ? 0xFF1F7A45
                    : kind == 2 ? 0xFF8A1E1E
                    : hover ? 0xFF3A6AB8
                    : 0xFF2A4A8A;
            context.method_25294(cx + 1, cy + 1, cx + CELL - 1, cy + CELL - 1, fill);

            if (kind == 1) {
                context.method_51427(new class_1799(class_1802.field_8687), cx + 4, cy + 4);
            } else if (kind == 2) {
                context.method_51427(new class_1799(class_1802.field_8626), cx + 4, cy + 4);
            }
        }

        int ix = x + 150;
        int col = x + w - ix;
        if (phase == 1) {
            int ty = wrapped(context, t("mines.count", state.method_10550("mines")), ix, y + 6, col, 0xFFFFFFFF);
            ty = wrapped(context, t("mines.mult",
                    String.format(Locale.ROOT, "%.2f", state.method_10574("mult"))), ix, ty + 4, col, 0xFFFFD700);
            ty = wrapped(context, t("mines.next",
                    String.format(Locale.ROOT, "%.2f", state.method_10574("next"))), ix, ty, col, 0xFF8A8A8A);
            wrapped(context, t("mines.bet", money(state.method_10537("bet"))), ix, ty + 4, col, 0xFFFFFFFF);
        } else {
            wrapped(context, t("mines.choose"), ix, y + 6, col, 0xFFFFFFFF);
            wrapped(context, t("mines.picked", mines), ix, y + 18, col, 0xFFFFD700);
            // The count is centred 39 pixels right of the panel column, midway between the minus
            // button (ending at +16) and the plus button (starting at +62).
            context.method_27534(font,
                    class_2561.method_43470(String.valueOf(mines)), x + 150 + 39, y + 34, 0xFFFFFFFF);
            // Previews the multiplier for one safe reveal at the chosen count.
            int ty = wrapped(context, t("mines.first",
                    String.format(Locale.ROOT, "%.2f", Mines.multiplier(mines, 1))), ix, y + 72, col, 0xFF8A8A8A);
            // Phase 2 adds the round's result under the preview.
            if (phase == 2) {
                boolean busted = state.method_10577("busted");
                wrapped(context, busted ? t("mines.busted")
                        : t("mines.won", money(state.method_10537("won"))), ix, ty + 8, col,
                        busted ? 0xFFFF7A7A : 0xFFFFD700);
            }
        }
    }

    @Override
    protected boolean click(double mouseX, double mouseY, int button) {
        // Reveals go out only for a left click during phase 1. The index sent is row*5 + column.
        if (button != 0 || state.method_10550("phase") != 1) {
            return false;
        }
        for (int i = 0; i < 25; i++) {
            int cx = gridX + (i % 5) * CELL;
            int cy = gridY + (i / 5) * CELL;
            if (CasinoDraw.inside(mouseX, mouseY, cx, cy, CELL, CELL)) {
                send("reveal", i, 0);
                return true;
            }
        }
        return false;
    }
}
