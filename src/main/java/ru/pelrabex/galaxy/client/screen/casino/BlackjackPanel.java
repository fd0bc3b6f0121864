/*
 * Draws a blackjack table from the panel's state: the dealer's cards plus an optional face-down
 * hole card, five seat slots filled in order from the "seats" list, and a status line driven by
 * "phase", "turn" and "left". render calls refresh every frame to decide which buttons show. Sit
 * or leave appears during betting, depending on whether some seat is marked "mine". Hit, stand and
 * double appear only while playing, when the seat at index "turn" is that seat. Each button sends
 * a named action; only sit passes the bet.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.casino.game.Blackjack;

/**
 * Blackjack table with a dealer and five seats. The server owns the deck
 * and the turn order; the panel only shows the action buttons to the
 * player whose seat is on turn.
 */
@Environment(EnvType.CLIENT)
public final class BlackjackPanel extends CasinoPanel {
    private net.minecraft.class_4185 sit;
    private net.minecraft.class_4185 leave;
    private net.minecraft.class_4185 hit;
    private net.minecraft.class_4185 stand;
    private net.minecraft.class_4185 doubleDown;

    @Override
    boolean betLocked() {
        // Any phase value other than 0 counts as locked.
        return state.method_10550("phase") != 0;
    }

    @Override
    protected void init() {
        // Buttons sit in the 22 px strip that render leaves below the felt.
        int by = y + h - 18;
        // Sit and leave share one spot; refresh gives them opposite seat conditions, so at most
        // one is visible.
        sit = button(t("blackjack.sit"), x, by, 80, 16, b -> send("sit", 0, bet()));
        leave = button(t("blackjack.leave"), x, by, 80, 16, b -> send("leave", 0, 0));
        hit = button(t("blackjack.hit"), x + 90, by, 70, 16, b -> send("hit", 0, 0));
        stand = button(t("blackjack.stand"), x + 164, by, 70, 16, b -> send("stand", 0, 0));
        doubleDown = button(t("blackjack.double"), x + 238, by, 80, 16, b -> send("double", 0, 0));
    }

    /**
     * Returns the first seat flagged "mine", or null when this player has none; callers must
     * handle null.
     */
    private net.minecraft.class_2487 mySeat() {
        for (net.minecraft.class_2520 element : state.method_10554("seats", 10)) {
            if (((net.minecraft.class_2487) element).method_10577("mine")) {
                return (net.minecraft.class_2487) element;
            }
        }
        return null;
    }

    private boolean myTurn() {
        int turn = state.method_10550("turn");
        net.minecraft.class_2499 seats = state.method_10554("seats", 10);
        // The range check covers a turn of -1 or a stale index, so the list is indexed only within
        // bounds.
        return state.method_10550("phase") == Blackjack.Phase.PLAYING.ordinal() && turn >= 0 && turn < seats.size()
                && seats.method_10602(turn).method_10577("mine");
    }

    @Override
    protected void refresh() {
        int phase = state.method_10550("phase");
        net.minecraft.class_2487 mine = mySeat();
        boolean betting = phase == Blackjack.Phase.BETTING.ordinal();
        // Exactly one of sit and leave shows while betting; neither shows in other phases.
        sit.field_22764 = betting && mine == null;
        leave.field_22764 = betting && mine != null;
        boolean turn = myTurn();
        hit.field_22764 = turn;
        stand.field_22764 = turn;
        doubleDown.field_22764 = turn;
        // Double stays visible for the whole turn, but field_22763 is set only when the seat holds
        // exactly two cards.
        doubleDown.field_22763 = turn && mine != null && mine.method_10561("cards").length == 2;
    }

    @Override
    protected void render(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        int phase = state.method_10550("phase");

        // felt
        context.method_25294(x, y, x + w, y + h - 22, CasinoDraw.FELT);
        // The felt stops 22 px above the bottom, leaving room for the buttons.
        context.method_49601(x, y, w, h - 22, CasinoDraw.FELT_DARK);

        // dealer
        int[] dealer = state.method_10561("dealer");
        boolean hole = state.method_10577("hole");
        // During betting the label has no value; later phases print "dealerValue".
        net.minecraft.class_2561 dealerLabel = phase == Blackjack.Phase.BETTING.ordinal()
                ? t("blackjack.dealer")
                : t("blackjack.dealer_value", state.method_10550("dealerValue"));
        context.method_27534(font, dealerLabel, x + w / 2, y + 4, CasinoDraw.GOLD);
        int count = dealer.length + (hole ? 1 : 0);
        // Cards overlap at a 14 px step, and the last is a full 20 px wide, so the row is count·14
        // + 6 px. For example, two cards plus the hole card make 48 px, starting 24 px left of
        // centre. The hole card is counted so the row stays centred.
        int dx = x + w / 2 - (count * 14 + 20 - 14) / 2;
        for (int i = 0; i < dealer.length; i++) {
            CasinoDraw.card(context, font, dx + i * 14, y + 14, dealer[i], true);
        }
        if (hole) {
            // The hole card follows the shown cards face down; card reads nothing from the value 0
            // for a back.
            CasinoDraw.card(context, font, dx + dealer.length * 14, y + 14, 0, false);
        }

        // five seats
        net.minecraft.class_2499 seats = state.method_10554("seats", 10);
        int turn = state.method_10550("turn");
        // Five equal slots of w/5. A slot is occupied when its index is below the list size, so
        // seats fill from the left and entries past the fifth are not drawn.
        int slot = w / 5;
        for (int i = 0; i < 5; i++) {
            int sx = x + i * slot + 4;
            int sy = y + 52;
            boolean occupied = i < seats.size();
            context.method_25294(sx, sy, sx + slot - 8, sy + 92, occupied ? 0x30000000 : 0x18000000);
            // The gold outline marks the acting seat only during PLAYING.
            if (occupied && i == turn && phase == Blackjack.Phase.PLAYING.ordinal()) {
                context.method_49601(sx, sy, slot - 8, 92, CasinoDraw.GOLD);
            }
            if (!occupied) {
                context.method_27534(font, t("blackjack.empty"), sx + (slot - 8) / 2, sy + 40, CasinoDraw.DIM);
                continue;
            }
            net.minecraft.class_2487 seat = seats.method_10602(i);
            boolean mine = seat.method_10577("mine");
            context.method_27534(font, class_2561.method_43470(seat.method_10558("name")),
                    sx + (slot - 8) / 2, sy + 3, mine ? 0xFF7AFF9A : 0xFFFFFFFF);
            context.method_27534(font, class_2561.method_43470(money(seat.method_10537("bet"))),
                    sx + (slot - 8) / 2, sy + 13, CasinoDraw.GOLD);
            int[] cards = seat.method_10561("cards");
            // Seat cards use a tighter 10 px step: the row is cards·10 + 10 px wide, centred in
            // the slot.
            int cx = sx + (slot - 8) / 2 - (cards.length * 10 + 20 - 10) / 2;
            for (int c = 0; c < cards.length; c++) {
                CasinoDraw.card(context, font, cx + c * 10, sy + 24, cards[c], true);
            }
            String result = seat.method_10558("result");
            // An empty result means the hand is open and its value shows. Otherwise the result
            // picks a key under blackjack.result.
            net.minecraft.class_2561 line = result.isEmpty()
                    ? class_2561.method_43470(String.valueOf(seat.method_10550("value")))
                    : t("blackjack.result." + result);
            int colour = switch (result) {
                case "win", "blackjack" -> CasinoDraw.GOLD;
                case "lose", "bust" -> 0xFFFF7A7A;
                case "push" -> CasinoDraw.DIM;
                default -> 0xFFFFFFFF;
            };
            context.method_27534(font, line, sx + (slot - 8) / 2, sy + 56, colour);
            if (!result.isEmpty()) {
                // Shows floor(bet · payout). Bet 100 with payout 2.5 gives +250 in gold; payout 1
                // gives +100 dimmed; payout 0 gives +0 dimmed.
                long back = (long) Math.floor(seat.method_10537("bet") * seat.method_10574("payout"));
                context.method_27534(font, class_2561.method_43470("+" + money(back)),
                        sx + (slot - 8) / 2, sy + 68, back > seat.method_10537("bet") ? CasinoDraw.GOLD : CasinoDraw.DIM);
            } else if (seat.method_10577("doubled")) {
                // The doubled note appears only while no result is set.
                context.method_27534(font, t("blackjack.doubled"), sx + (slot - 8) / 2, sy + 68, CasinoDraw.DIM);
            }
        }

        // status: who is to act, or when the next deal is
        int left = state.method_10550("left");
        net.minecraft.class_2561 status;
        if (phase == Blackjack.Phase.BETTING.ordinal()) {
            // A negative "left" during betting picks the waiting text; otherwise it is a tick
            // count turned into seconds.
            status = left < 0 ? t("blackjack.waiting")
                    : t("blackjack.countdown", CasinoDraw.seconds(left));
        } else if (phase == Blackjack.Phase.PLAYING.ordinal()) {
            // An out-of-range turn yields an empty name instead of indexing the list.
            String who = turn >= 0 && turn < seats.size() ? seats.method_10602(turn).method_10558("name") : "";
            status = t("blackjack.turn", who, CasinoDraw.seconds(left));
        } else {
            // Every phase other than BETTING and PLAYING shows the settled text.
            status = t("blackjack.settled");
        }
        // Drawn 32 px above the bottom, inside the felt and just above the button strip.
        context.method_51439(font, status, x, y + h - 32, CasinoDraw.WHITE, false);
    }
}
