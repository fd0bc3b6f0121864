package ru.pelrabex.galaxy.casino.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Блэкджек: до {@value #MAX_SEATS} игроков против дилера на одной колоде.
 *
 * <p>Выплаты (множитель ставки):
 * <pre>
 *   • naturals — натуральный дилера забирает у всех, кроме натуральных игроков (push);
 *     натуральный игрока против иного дилера — 2.5;
 *   • обычная игра — win 2.0, push 1.0, lose 0.
 * </pre>
 * Дилер добирает до {@value #DEALER_STANDS}.
 *
 * <p>Здесь только игровое состояние.
 */
public final class Blackjack {

    public static final int MAX_SEATS = 5;
    /** Дилер добирает, пока меньше 17; на любых 17 стоит. */
    public static final int DEALER_STANDS = 17;

    /** Фаза стола. */
    public enum Phase { BETTING, PLAYING, DEALER, SETTLED }

    /**
     * Место за столом: ставка и рука игрока.
     */
    public static final class Seat {
        public final UUID player;
        public long bet;
        public final List<Integer> cards = new ArrayList<>();
        public boolean doubled;
        public boolean done;
        /** Итог расчёта: множитель ставки в выплате, 0..2.5; -1 — ещё не посчитано. */
        public double payout = -1;
        /** Текстовый результат раунда: win/lose/push/blackjack/bust. */
        public String result = "";

        public Seat(UUID player, long bet) {
            this.player = player;
            this.bet = bet;
        }

        public int value() {
            return Blackjack.value(cards);
        }

        public boolean bust() {
            return value() > 21;
        }

        /** Натуральный: туз и десятка. */
        public boolean natural() {
            return Blackjack.natural(cards);
        }
    }

    private final List<Seat> seats = new ArrayList<>();
    private final List<Integer> dealer = new ArrayList<>();
    private Phase phase = Phase.BETTING;
    /** Индекс места, чей ход сейчас. -1, когда ходить некому. */
    private int turn = -1;
    private Cards.Deck deck;

    public Phase phase() {
        return phase;
    }

    public List<Seat> seats() {
        return seats;
    }

    public List<Integer> dealer() {
        return dealer;
    }

    public int turn() {
        return turn;
    }

    public Seat seatOf(UUID player) {
        for (Seat seat : seats) {
            if (seat.player.equals(player)) {
                return seat;
            }
        }
        return null;
    }

    /** Садится игрок. {@code null}, если ставки закрыты, мест нет или игрок уже за столом. */
    public Seat join(UUID player, long bet) {
        if (phase != Phase.BETTING || seats.size() >= MAX_SEATS || seatOf(player) != null) {
            return null;
        }
        Seat seat = new Seat(player, bet);
        seats.add(seat);
        return seat;
    }

    /** Встаёт из-за стола; только до раздачи. */
    public boolean leave(UUID player) {
        if (phase != Phase.BETTING) {
            return false;
        }
        return seats.removeIf(s -> s.player.equals(player));
    }

    /** Раздача: по две карты каждому и дилеру. Возвращает, состоялась ли раздача. */
    public boolean deal(Random rng) {
        if (phase != Phase.BETTING || seats.isEmpty()) {
            return false;
        }
        // A fresh deck is built for every deal, so cards drawn in one round never carry over into
        // the next.
        deck = new Cards.Deck(rng);
        dealer.clear();
        for (Seat seat : seats) {
            seat.cards.clear();
            seat.doubled = false;
            seat.done = false;
            seat.payout = -1;
            seat.result = "";
        }
        // По одной карте: два круга, игрокам и дилеру поровну.
        for (int c = 0; c < 2; c++) {
            for (Seat seat : seats) {
                seat.cards.add(deck.draw());
            }
            dealer.add(deck.draw());
        }
        phase = Phase.PLAYING;
        // Натуральные сразу закончили ход.
        for (Seat seat : seats) {
            if (seat.natural()) {
                seat.done = true;
            }
        }
        // With a dealer natural every seat is done at once, so advance() goes straight to the
        // dealer phase and settlement.
        if (natural(dealer)) {
            // У дилера на руке туз с десяткой: все стоят, расчёт простой.
            for (Seat seat : seats) {
                seat.done = true;
            }
        }
        // Reset before advance(), which picks the first seat that is not done, or finishes the
        // round if none is left.
        turn = -1;
        advance();
        return true;
    }

    /** Может ли игрок сделать ход сейчас. */
    public boolean canAct(UUID player) {
        return phase == Phase.PLAYING && turn >= 0 && seats.get(turn).player.equals(player);
    }

    /** Доступен ли дабл для текущего хода: только на двух картах. */
    public boolean canDouble(UUID player) {
        return canAct(player) && seats.get(turn).cards.size() == 2;
    }

    /** Берёт карту. Перебрал или добрал до 21 — передаёт ход дальше. */
    public boolean hit(UUID player) {
        if (!canAct(player)) {
            return false;
        }
        Seat seat = seats.get(turn);
        seat.cards.add(deck.draw());
        // Reaching exactly 21 also ends the turn, because hitting again could only bust.
        if (seat.value() >= 21) {
            seat.done = true;
            advance();
        }
        return true;
    }

    public boolean stand(UUID player) {
        if (!canAct(player)) {
            return false;
        }
        seats.get(turn).done = true;
        advance();
        return true;
    }

    /** Двоит: ставка x2, ровно одна карта, ход закончен. */
    public boolean doubleDown(UUID player) {
        if (!canDouble(player)) {
            return false;
        }
        Seat seat = seats.get(turn);
        // The bet is changed in place, so the payout multiplier later applies to the doubled
        // stake.
        seat.bet *= 2;
        seat.doubled = true;
        seat.cards.add(deck.draw());
        seat.done = true;
        advance();
        return true;
    }

    /** Таймаут хода: авто-stand, чтобы стол не завис. */
    public void forceStand() {
        if (phase == Phase.PLAYING && turn >= 0) {
            seats.get(turn).done = true;
            advance();
        }
    }

    /** Двигает ход дальше; когда все места закончили — ходит дилер и подводятся итоги. */
    private void advance() {
        // Always scans from seat 0, so turns go in seating order and seats already done are
        // skipped.
        for (int i = 0; i < seats.size(); i++) {
            if (!seats.get(i).done) {
                turn = i;
                return;
            }
        }
        turn = -1;
        phase = Phase.DEALER;
        dealerPlay();
        settle();
    }

    /** Ход дилера по правилу стоп-на-17; тянет карты, только если кто-то жив. */
    private void dealerPlay() {
        boolean anyAlive = false;
        for (Seat seat : seats) {
            // A natural already beats any non-natural dealer total, so only seats that are neither
            // bust nor natural make the dealer draw.
            if (!seat.bust() && !seat.natural()) {
                anyAlive = true;
            }
        }
        if (!anyAlive || natural(dealer)) {
            return;
        }
        // Stands on any 17, soft ones included, because value() already counts the ace as 11 when
        // it fits.
        while (value(dealer) < DEALER_STANDS) {
            dealer.add(deck.draw());
        }
    }

    /** Расчёт множителей ставки по всем местам. */
    private void settle() {
        int d = value(dealer);
        boolean dealerNat = natural(dealer);
        for (Seat seat : seats) {
            int v = seat.value();
            // A bust loses before the dealer is checked, even when the dealer busts as well.
            if (v > 21) {
                seat.payout = 0;
                seat.result = "bust";
            } else if (dealerNat) {
                seat.payout = seat.natural() ? 1.0 : 0.0;
                seat.result = seat.natural() ? "push" : "lose";
            } else if (seat.natural()) {
                seat.payout = 2.5;
                seat.result = "blackjack";
            } else if (d > 21 || v > d) {
                seat.payout = 2.0;
                seat.result = "win";
            } else if (v == d) {
                seat.payout = 1.0;
                seat.result = "push";
            } else {
                seat.payout = 0.0;
                seat.result = "lose";
            }
        }
        phase = Phase.SETTLED;
    }

    /** Очищает стол для приёма новых ставок. */
    public void reset() {
        // Seats are removed rather than reused, so every player has to join again for the next
        // round.
        seats.clear();
        dealer.clear();
        phase = Phase.BETTING;
        turn = -1;
    }

    /** Нужно ли скрыть закрытую карту дилера — пока идёт игра. */
    public boolean holeCardHidden() {
        return phase == Phase.PLAYING;
    }

    /** Значение набора с лучшим использованием тузов (1/11). */
    public static int value(List<Integer> cards) {
        int total = 0;
        int aces = 0;
        for (int card : cards) {
            int rank = Cards.rank(card);
            // Rank 12 is the ace and ranks 8..11 count as ten; a rank r below that is worth r+2.
            if (rank == 12) {
                aces++;
                total += 11;
            } else if (rank >= 8) {
                total += 10;
            } else {
                total += rank + 2; // 2..9
            }
        }
        // Aces drop from 11 to 1 one at a time, only while the total is over 21; for example A,A,9
        // gives 31, then 21.
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }
        return total;
    }

    /** Натуральный: ровно две карты на 21. */
    public static boolean natural(List<Integer> cards) {
        return cards.size() == 2 && value(cards) == 21;
    }
}
