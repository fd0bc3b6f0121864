/*
 * Draws a Higher/Lower card panel and turns its buttons into requests, taking every value it shows
 * from the inherited state compound. init places the buttons once. refresh runs from render each
 * frame, shows or hides the buttons by phase, and enables hi, lo and cashout from state values.
 * render then paints the rules in phase 0, the current card with a multiplier per guess in phase
 * 1, and the outcome in any other phase. Multipliers arrive as integer hundredths and are
 * formatted by mult.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Cards;

/** Higher/Lower card-guessing client. */
@Environment(EnvType.CLIENT)
public final class HiLoPanel extends CasinoPanel {

    private class_4185 start;
    private class_4185 hi;
    private class_4185 lo;
    private class_4185 skip;
    private class_4185 cashout;

    /**
     * The stake counts as locked only while phase is 1, meaning a hand is running.
     */
    @Override
    boolean betLocked() {
        return state.method_10550("phase") == 1;
    }

    @Override
    protected void init() {
        // Start and cashout share this bottom row. refresh never shows both, because one needs
        // phase 1 and the other needs any other phase.
        int by = y + h - 18;
        int bx = x + w / 2 + 10;

        // Only start carries the current bet; the guess and cashout actions send zeros.
        start = button(t("hilo.start"), x, by, 130, 16, clicked -> send("start", 0, bet()));
        hi = button(t("hilo.hi"), bx, y + 34, 84, 18, clicked -> send("hi", 0, 0));
        lo = button(t("hilo.lo"), bx, y + 60, 84, 18, clicked -> send("lo", 0, 0));
        skip = button(t("hilo.skip"), bx, y + 90, 130, 16, clicked -> send("skip", 0, 0));
        cashout = button(t("hilo.cashout"), x, by, 170, 16, clicked -> send("cashout", 0, 0));
    }

    @Override
    protected void refresh() {
        boolean playing = state.method_10550("phase") == 1;
        start.field_22764 = !playing;
        hi.field_22764 = playing;
        lo.field_22764 = playing;
        // Skip is offered only before the first guess of a hand and disappears once guesses is
        // above zero.
        skip.field_22764 = playing && state.method_10550("guesses") == 0;
        cashout.field_22764 = playing;
        if (playing) {
            // A hi or lo value of zero disables that button, and render draws a dash for it.
            hi.field_22763 = state.method_10550("hi") > 0;
            lo.field_22763 = state.method_10550("lo") > 0;
            cashout.field_22763 = state.method_10550("guesses") > 0;
            // Integer arithmetic truncates here: a bet of 250 with total 185 gives 250*185/100 =
            // 462, not 462.5.
            cashout.method_25355(t("hilo.cashout_amount",
                    money(state.method_10537("bet") * state.method_10550("total") / 100)));
        }
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Calling refresh every frame keeps button visibility in step with state without any other
        // update hook.
        refresh();
        int phase = state.method_10550("phase");
        context.method_25294(x, y, x + w, y + h - 22, 0xFF1C6B3A);
        context.method_49601(x, y, w, h - 22, 0xFF145029);

        if (phase == 0) {
            context.method_27534(font, t("hilo.idle"),
                    x + w / 2, y + h / 2 - 26, 0xFFFFFFFF);
            context.method_27534(font, t("hilo.rules"),
                    x + w / 2, y + h / 2 - 12, 0xFF8A8A8A);
            context.method_27534(font, t("hilo.rules2"),
                    x + w / 2, y + h / 2, 0xFF8A8A8A);
            return;
        }

        // The current card, drawn big.
        int card = state.method_10550("card");
        int cw = 60;
        int ch = 84;
        int cx = x + 50;
        int cy = y + 14;
        context.method_25294(cx, cy, cx + cw, cy + ch, 0xFFF4F4F0);
        context.method_49601(cx, cy, cw, ch, 0xFF9A9A94);
        int colour = Cards.red(card) ? 0xFFC41E22 : 0xFF1A1A1E;
        String rank = Cards.rankName(card);
        String suit = Cards.suitName(card);

        // The matrix is saved, moved to the card centre and scaled 3x, so the offsets -13 and 2
        // land 39 pixels above and 6 pixels below the centre. Restoring it afterwards keeps the
        // two corner ranks at normal size.
        context.method_51448().method_22903();
        context.method_51448().method_46416(cx + cw / 2f, cy + ch / 2f, 0);
        context.method_51448().method_22905(3f, 3f, 1f);
        context.method_51433(font, rank, -font.method_1727(rank) / 2, -13, colour, false);
        context.method_51433(font, suit, -font.method_1727(suit) / 2, 2, colour, false);
        context.method_51448().method_22909();
        context.method_51433(font, rank, cx + 3, cy + 3, colour, false);
        context.method_51433(font, rank, cx + cw - 3 - font.method_1727(rank), cy + ch - 12, colour, false);

        int ix = x + w / 2 + 10;
        int col = x + w - ix;
        // wrapped returns the y under its text, so the bet line stacks below the total however
        // many lines the total wraps to.
        int ty = wrapped(context, t("hilo.total", mult(state.method_10550("total"))), ix, y + 6, col,
                0xFFFFD700);
        wrapped(context, t("hilo.bet", money(state.method_10537("bet"))), ix, ty, col, 0xFF8A8A8A);

        if (phase == 1) {
            int up = state.method_10550("hi");
            int down = state.method_10550("lo");
            // Each multiplier sits beside its button, 5 pixels below the button's top. It is gold
            // when that guess pays and a grey dash when it is zero.
            context.method_51439(font, class_2561.method_43470(up > 0 ? mult(up) : "—"), ix + 90, y + 39, up > 0
                    ? 0xFFFFD700 : 0xFF8A8A8A, false);
            context.method_51439(font, class_2561.method_43470(down > 0 ? mult(down) : "—"), ix + 90, y + 65, down > 0
                    ? 0xFFFFD700 : 0xFF8A8A8A, false);
            // The push flag chooses between the two note texts under the buttons.
            if (state.method_10577("push")) {
                wrapped(context, t("hilo.push"), ix, y + 112, col, 0xFFFFD27A);
            } else {
                wrapped(context, t("hilo.tie"), ix, y + 112, col, 0xFF8A8A8A);
            }
            return;
        }

        // Phases other than 0 and 1 show the result: a loss message, or the amount won.
        boolean lost = state.method_10577("lost");
        int ry = wrapped(context, lost ? t("hilo.lost")
                : t("hilo.won", money(state.method_10537("won"))), ix, y + 40, col,
                lost ? 0xFFFF7A7A : 0xFFFFD700);
        wrapped(context, t("hilo.house", String.format(Locale.ROOT, "%.0f",
                96.0)), ix, ry + 6, col, 0xFF8A8A8A);
    }

    /**
     * Formats hundredths as a multiplier, for example 185 becomes "x1.85". Locale.ROOT keeps a dot
     * as the decimal separator.
     */
    private static String mult(int hundredths) {
        return "x" + String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
    }
}
