/*
 * Draws a five-seat hold'em table from the synced state compound and shows only the actions the
 * viewing player may take. init builds every button once along the bottom row. refresh, run at the
 * start of each render, sets which buttons are visible from "me", "turn", "phase" and the player's
 * own seat entry. render then paints the felt and the board, then the seats, rotated so the
 * viewer's seat index lands in slot 0 at the bottom, and last the status and blinds line. Each
 * button passes an action name, and for sit and raise the amount from bet(), to send.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Holdem;

/**
 * Hold'em table. Five seats in a fixed ring around an oval felt; my seat is always
 * drawn at the bottom so the table reads the same wherever you sit.
 */
@Environment(EnvType.CLIENT)
public final class PokerPanel extends CasinoPanel {

  /** Seat slots around the oval, index 0 = my seat at the bottom. Fractions of width/height. */
  private static final float[][] SPOTS = {{0.50f, 0.86f}, {0.12f, 0.60f}, {0.22f, 0.14f}, {0.78f, 0.14f}, {0.88f, 0.60f}};

  private class_4185 sit;
  private class_4185 leave;
  private class_4185 fold;
  private class_4185 check;
  private class_4185 call;
  private class_4185 raise;
  private class_4185 allIn;

  @Override
  long minBet() {
    // A non-negative "me" means the viewer is seated, so the floor is the big blind; before
    // sitting, the amount that sit sends is a buy-in, so the floor is "minBuyin".
    return state.method_10550("me") >= 0 ? state.method_10537("bb") : state.method_10537("minBuyin");
  }

  @Override
  protected void init() {
    int by = y + h - 18;
    sit = button(t("poker.sit"), x, by, 140, 16, b -> send("sit", 0, bet()));
    // This shares its spot with sit; refresh shows exactly one of the two.
    leave = button(t("poker.leave"), x, by, 70, 16, b -> send("leave", 0, 0L));
    fold = button(t("poker.fold"), x + 76, by, 60, 16, b -> send("fold", 0, 0L));
    check = button(t("poker.check"), x + 140, by, 60, 16, b -> send("check", 0, 0L));
    // This shares x + 140 with check; refresh shows check only when the amount to call is 0 and
    // call only when it is positive. Both labels start with an empty amount and are filled in by
    // refresh.
    call = button(t("poker.call", ""), x + 140, by, 80, 16, b -> send("call", 0, 0L));
    raise = button(t("poker.raise", ""), x + 224, by, 100, 16, b -> send("raise", 0, bet()));
    allIn = button(t("poker.allin"), x + 328, by, 76, 16, b -> send("allin", 0, 0L));
  }

  private class_2487 seat(int index) {
    class_2499 seats = state.method_10554("seats", 10);
    // An out-of-range index, including -1 for an unseated viewer, yields an empty compound, so
    // callers read zeros rather than failing. The 10 selects compound elements of the list.
    return index >= 0 && index < seats.size() ? seats.method_10602(index) : new class_2487();
  }

  private boolean myTurn() {
    int me = state.method_10550("me");
    // This is true only when the viewer is seated, the turn index is theirs, and the phase is
    // neither WAITING nor SHOWDOWN.
    return me >= 0 && state.method_10550("turn") == me
      && state.method_10550("phase") != Holdem.Phase.WAITING.ordinal()
      && state.method_10550("phase") != Holdem.Phase.SHOWDOWN.ordinal();
  }

  @Override
  protected void refresh() {
    int me = state.method_10550("me");
    boolean seated = me >= 0;
    sit.field_22764 = !seated;
    leave.field_22764 = seated;

    boolean turn = myTurn();
    // When the viewer is unseated this is the empty compound, so toCall is 0, but turn is already
    // false and every action button stays hidden.
    var mine = seat(me);
    long toCall = mine.method_10537("call");
    fold.field_22764 = turn;
    check.field_22764 = turn && toCall == 0;
    call.field_22764 = turn && toCall > 0;
    raise.field_22764 = turn;
    allIn.field_22764 = turn;
    if (turn) {
      call.method_25355(t("poker.call", money(toCall)));
      // The raise label shows the larger of the entered bet and "minRaise"; for example, a bet of
      // 20 with a minRaise of 50 shows 50. The button is enabled only if the stack strictly
      // exceeds toCall + by: a stack of 100 with a toCall of 30 and a by of 70 gives 100 > 100, so
      // raise is disabled and all-in stays available.
      long by = Math.max(bet(), state.method_10537("minRaise"));
      raise.method_25355(t("poker.raise", money(by)));
      raise.field_22763 = mine.method_10537("stack") > toCall + by;
    }
  }

  @Override
  protected void render(class_332 context, int mouseX, int mouseY, float delta) {
    // refresh runs on every frame, so the buttons follow state updates without a separate
    // callback.
    refresh();
    // The bottom 36 px are kept for the status line at fieldH + 4 and the 16-px buttons at h - 18.
    int fieldH = h - 36;
    context.method_25294(x, y, x + w, y + fieldH, 0xFF17301E);
    // Oval table, drawn as a stretched disc: left and right caps plus filler between.
    CasinoDraw.disc(context, x + w * 0.38f, y + fieldH / 2f, fieldH * 0.42f, 0, 360, 0xFF145029);
    // The second cap sits at 62% of the width; together with the rectangle between the caps it
    // forms the outer rim. For example, with w = 400 and fieldH = 200 the caps are centered 152
    // and 248 px from x with a radius of 84.
    CasinoDraw.disc(context, x + w * 0.62f, y + fieldH / 2f, fieldH * 0.42f, 0, 360, 0xFF145029);
    context.method_25294((int) (x + w * 0.38f), (int) (y + fieldH / 2f - fieldH * 0.42f),
      (int) (x + w * 0.62f), (int) (y + fieldH / 2f + fieldH * 0.42f), 0xFF145029);
    // The same three shapes are repeated at radius 0.36 · fieldH for the lighter inner felt.
    CasinoDraw.disc(context, x + w * 0.38f, y + fieldH / 2f, fieldH * 0.36f, 0, 360, 0xFF1C6B3A);
    CasinoDraw.disc(context, x + w * 0.62f, y + fieldH / 2f, fieldH * 0.36f, 0, 360, 0xFF1C6B3A);
    context.method_25294((int) (x + w * 0.38f), (int) (y + fieldH / 2f - fieldH * 0.36f),
      (int) (x + w * 0.62f), (int) (y + fieldH / 2f + fieldH * 0.36f), 0xFF1C6B3A);

    int phase = state.method_10550("phase");
    int me = state.method_10550("me");
    int dealer = state.method_10550("dealer");
    int turn = state.method_10550("turn");
    class_2499 seats = state.method_10554("seats", 10);

    // Board in the middle.
    int[] board = state.method_10561("board");
    // Five 20-px cards on a 23-px pitch span 112 px, so subtracting 57 roughly centers the row;
    // byy lifts the 28-px cards by half their height plus 4.
    int bx = x + w / 2 - 57;
    int byy = y + fieldH / 2 - 14 - 4;
    for (int i = 0; i < 5; i++) {
      if (i < board.length) {
        CasinoDraw.card(context, font, bx + i * 23, byy, board[i], true);
      } else if (phase != Holdem.Phase.WAITING.ordinal()) {
        // Undealt board positions get faint placeholders, except while waiting for a hand.
        context.method_25294(bx + i * 23, byy, bx + i * 23 + 20, byy + 28, 0x30000000);
      }
    }
    long pot = state.method_10537("pot");
    if (pot > 0) {
      context.method_27534(font, t("poker.pot", money(pot)),
        x + w / 2, byy + 28 + 4, 0xFFFFD700);
    }

    // Seat slots, rotated so my seat is at slot 0 (bottom).
    int shift = me >= 0 ? me : 0;
    for (int slot = 0; slot < 5; slot++) {
      // For example, with me = 3 slots 0 through 4 show seats 3, 4, 0, 1, 2. An unseated viewer
      // sees seat 0 at the bottom.
      int index = (shift + slot) % 5;
      int sx = (int) (x + w * SPOTS[slot][0]);
      int sy = (int) (y + fieldH * SPOTS[slot][1]);
      class_2487 seat = index < seats.size() ? seats.method_10602(index) : new class_2487();
      // A seat counts as occupied only when its compound has a "name" key.
      boolean occupied = seat.method_10545("name");
      int boxW = 76;
      int boxH = 24;
      int left = sx - boxW / 2;
      int top = sy - boxH / 2;

      context.method_25294(left, top, left + boxW, top + boxH, occupied ? 0xC0101418 : 0x50101418);
      if (occupied && index == turn) {
        context.method_49601(left, top, boxW, boxH, 0xFFFFD700);
      }
      if (!occupied) {
        context.method_27534(font, t("poker.empty"), sx, top + 8, 0xFF8A8A8A);
        continue;
      }
      boolean mine = seat.method_10577("mine");
      boolean folded = seat.method_10577("folded");
      context.method_27534(font, class_2561.method_43470(seat.method_10558("name")), sx, top + 3,
        mine ? 0xFF7AFF9A : folded ? 0xFF8A8A8A : 0xFFFFFFFF);
      context.method_27534(font, class_2561.method_43470(money(seat.method_10537("stack"))), sx, top + 13, 0xFFFFD700);

      // Dealer button.
      if (index == dealer && phase != Holdem.Phase.WAITING.ordinal()) {
        CasinoDraw.disc(context, left + boxW + 6, top + 6, 5.5f, 0, 360, 0xFFF0F0E0);
        context.method_27534(font, t("poker.dealer"), left + boxW + 6, top + 2, 0xFF202020);
      }

      // Cards: face up when known, face down when only a hidden pair is dealt.
      int[] cards = seat.method_10561("cards");
      int hidden = seat.method_10550("hidden");
      // The bottom slot is near the lower edge, so its cards go above the box (28-px card plus a
      // 2-px gap); every other slot draws its cards below.
      int cardsY = slot == 0 ? top - 28 - 2 : top + boxH + 2;
      int cardsX = sx - 24;
      if (folded) {
        context.method_27534(font, t("poker.folded"), sx, cardsY + 4, 0xFF8A8A8A);
      } else if (cards.length == 2) {
        CasinoDraw.card(context, font, cardsX, cardsY, cards[0], true);
        CasinoDraw.card(context, font, cardsX + 20 + 4, cardsY, cards[1], true);
      } else if (hidden == 2) {
        CasinoDraw.card(context, font, cardsX, cardsY, 0, false);
        CasinoDraw.card(context, font, cardsX + 20 + 4, cardsY, 0, false);
      } else if (phase != Holdem.Phase.WAITING.ordinal() && !seat.method_10577("inHand")) {
        context.method_27534(font, t("poker.sitting_out"), sx, cardsY + 4, 0xFF8A8A8A);
      }

      // Chips on the felt next to the seat.
      long betNow = seat.method_10537("bet");
      int chipY = slot == 0 ? top - 8 : top + boxH + 8;
      // The bottom slot's chips go left of the box; slots 1 and 2 on the left side shift 52 px
      // right and slots 3 and 4 shift 52 px left, toward the table's center.
      int chipX = slot == 0 ? left - 12 : sx + (slot < 3 ? 52 : -52);
      if (betNow > 0) {
        CasinoDraw.chip(context, font, chipX, chipY, betNow, mine, screen.currency().scale());
      }
      if (seat.method_10577("allIn") && !folded) {
        // Slot 0 stacks its markers upward (-40, -52, -62) and the other slots downward (32, 44,
        // 54), so they clear the cards drawn on that side.
        context.method_27534(font, t("poker.allin_mark"), sx, top + boxH + (slot == 0 ? -40 : 32), 0xFFFF9A5A);
      }
      if (phase == Holdem.Phase.SHOWDOWN.ordinal()) {
        long won = seat.method_10537("won");
        if (won > 0) {
          context.method_27534(font, t("poker.won", money(won)),
            sx, top + boxH + (slot == 0 ? -52 : 44), 0xFFFFD700);
        }
        if (seat.method_10545("hand")) {
          context.method_27534(font, t("poker.hand." + seat.method_10558("hand")),
            sx, top + boxH + (slot == 0 ? -62 : 54), 0xFFFFFFFF);
        }
      }
    }

    // Status line under the table.
    int left = state.method_10550("left");
    class_2561 status;
    if (phase == Holdem.Phase.WAITING.ordinal()) {
      // In WAITING a negative "left" means no countdown is running.
      status = left < 0 ? t("poker.waiting") : t("poker.countdown", CasinoDraw.seconds(left));
    } else if (phase == Holdem.Phase.SHOWDOWN.ordinal()) {
      status = t("poker.showdown");
    } else if (myTurn()) {
      status = t("poker.your_turn", CasinoDraw.seconds(left));
    } else {
      // If the turn index falls outside the seat list, the name is left empty.
      String who = turn >= 0 && turn < seats.size() ? seats.method_10602(turn).method_10558("name") : "";
      status = t("poker.turn", who, CasinoDraw.seconds(left));
    }
    context.method_51439(font, status, x, y + fieldH + 4, 0xFFFFFFFF, false);
    class_2561 blinds = t("poker.blinds", state.method_10537("sb"), state.method_10537("bb"));
    // Subtracting the text width right-aligns the blinds against the panel's edge.
    context.method_51439(font, blinds, x + w - font.method_27525(blinds), y + fieldH + 4, 0xFF8A8A8A, false);
  }
}
