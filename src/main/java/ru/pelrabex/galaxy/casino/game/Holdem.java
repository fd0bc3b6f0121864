package ru.pelrabex.galaxy.casino.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Техасский холдем за столом на пятерых. Каждому сдаются две карманные
 * карты, пять общих открываются по улицам — префлоп, флоп, тёрн, ривер.
 * Блайнды, дилер и очередь торгов считаются по местам за столом.
 *
 * <p>Поставить можно не больше стека, поэтому на вскрытии банк режется на
 * боковые поты по уровням вкладов. Каждый пот берёт сильнейшая рука среди
 * внёсших этот уровень, ничью делят поровну, остаток — по кругу от дилера.
 */
public final class Holdem {

    public static final int MAX_SEATS = 5;

    public enum Phase { WAITING, PREFLOP, FLOP, TURN, RIVER, SHOWDOWN }

    /** Игрок за столом. {@code stack} — то, что есть свободного. */
    public static final class Seat {
        public final UUID player;
        public long stack;
        /** Внесено в текущем кругу торгов, обнуляется со сменой улицы. */
        public long bet;
        /** Всего внесено в этой раздаче, на нём считаются пот и сайд-поты. */
        public long total;
        public int[] cards = new int[0];
        public boolean inHand;
        public boolean folded;
        public boolean allIn;
        /** Сколько взял из пота на вскрытии. */
        public long won;
        public int category = -1;

        Seat(UUID player, long stack) {
            this.player = player;
            this.stack = stack;
        }
    }

    private final Random rng;
    private final long bigBlind;
    private final Seat[] seats = new Seat[MAX_SEATS];
    private final boolean[] needAct = new boolean[MAX_SEATS];
    private final int[] board = new int[5];
    private final List<Integer> deck = new ArrayList<>();

    private Phase phase = Phase.WAITING;
    private int dealer = -1;
    /** Чья очередь действовать, {@code -1}, если действовать некому. */
    private int turn = -1;
    /** Сколько общих карт открыто, 0 на префлопе. */
    private int boardShown;
    private long toCall;
    /** Минимальный размер рейза. */
    private long minRaise;

    public Holdem(Random rng, long bigBlind) {
        this.rng = rng;
        this.bigBlind = Math.max(1, bigBlind);
    }

    public long bigBlind() {
        return bigBlind;
    }

    public long smallBlind() {
        return Math.max(1, bigBlind / 2);
    }

    public Phase phase() {
        return phase;
    }

    public Seat[] seats() {
        return seats;
    }

    public int dealer() {
        return dealer;
    }

    public int turn() {
        return turn;
    }

    public int[] board() {
        return board;
    }

    public int boardShown() {
        return boardShown;
    }

    public long toCall() {
        return toCall;
    }

    public long minRaise() {
        return minRaise;
    }

    /** Общий банк за всю раздачу, по {@link Seat#total}. */
    public long pot() {
        long sum = 0;
        for (Seat seat : seats) {
            if (seat != null) sum += seat.total;
        }
        return sum;
    }

    public Seat seatOf(UUID player) {
        for (Seat seat : seats) {
            if (seat != null && seat.player.equals(player)) return seat;
        }
        return null;
    }

    public int indexOf(UUID player) {
        for (int i = 0; i < MAX_SEATS; i++) {
            if (seats[i] != null && seats[i].player.equals(player)) return i;
        }
        return -1;
    }

    /** Сколько игроков за столом с ненулевым стеком. */
    public int ready() {
        int count = 0;
        for (Seat seat : seats) {
            if (seat != null && seat.stack > 0) count++;
        }
        return count;
    }

    /** Можно ли начать раздачу: нужно хотя бы двое со стеком. */
    public boolean canStart() {
        return phase == Phase.WAITING && ready() >= 2;
    }

    /** Раздача сейчас идёт. */
    public boolean inHand() {
        return phase != Phase.WAITING && phase != Phase.SHOWDOWN;
    }

    /** Сколько этому игроку нужно доложить, чтобы уравнять, в пределах стека. */
    public long callAmount(Seat seat) {
        return Math.min(seat.stack, toCall - seat.bet);
    }

    // === Состав ===

    /** Усадить игрока. {@code -1}, если стол полон или он уже за столом. */
    public int sit(UUID player, long stack) {
        if (seatOf(player) != null) return -1;
        for (int i = 0; i < MAX_SEATS; i++) {
            if (seats[i] == null) {
                seats[i] = new Seat(player, stack);
                return i;
            }
        }
        return -1;
    }

    /**
     * Встаёт из-за стола. Между раздачами место освобождается сразу, в
     * раздаче игрок сбрасывается в фолд, а место освобождается по её
     * окончании ({@link #finishHand}).
     *
     * @return сколько фишек возвращено
     */
    public long leave(UUID player) {
        int index = indexOf(player);
        if (index < 0) return 0;
        Seat seat = seats[index];
        long back = seat.stack;
        seat.stack = 0;
        // The stack has already been zeroed and returned. In a hand the seat stays as a folded
        // seat until finishHand, so its total remains in the pot.
        if (inHand() && seat.inHand) {
            seat.folded = true;
            needAct[index] = false;
            leaving[index] = true;
            if (turn == index) advance();
            else settleIfDone();
            // The leave may have been the last fold and ended the hand; the seat is then freed at
            // once, because it is no longer needed for the pot.
            if (!inHand()) {
                seats[index] = null;
                leaving[index] = false;
            }
            return back;
        }
        seats[index] = null;
        return back;
    }

    private final boolean[] leaving = new boolean[MAX_SEATS];

    // === Раздача ===

    /** Сдаёт карманные и общие карты, ставит блайнды и начинает префлоп. */
    public void deal() {
        if (!canStart()) return;
        deck.clear();
        for (int card = 0; card < 52; card++) deck.add(card);
        Collections.shuffle(deck, rng);
        boardShown = 0;
        for (Seat seat : seats) {
            if (seat == null) continue;
            seat.bet = 0;
            seat.total = 0;
            seat.won = 0;
            seat.category = -1;
            seat.folded = false;
            seat.allIn = false;
            seat.inHand = seat.stack > 0;
            seat.cards = seat.inHand
                    ? new int[]{deck.remove(0), deck.remove(0)}
                    : new int[0];
        }
        // All five board cards are taken from the deck now and only shown street by street through
        // boardShown.
        for (int i = 0; i < 5; i++) board[i] = deck.remove(0);
        // Phase is still WAITING at this point, so nextInHand moves the button to the next seat
        // with chips.
        dealer = nextInHand(dealer);
        List<Integer> order = order(dealer);
        int small;
        int big;
        // Heads-up, the dealer posts the small blind and the other player posts the big one. With
        // more players, the two seats after the dealer post the blinds.
        if (order.size() == 2) {
            small = dealer;
            big = order.get(0);
        } else {
            small = order.get(0);
            big = order.get(1);
        }
        phase = Phase.PREFLOP;
        toCall = 0;
        minRaise = bigBlind;
        post(seats[small], smallBlind());
        post(seats[big], bigBlind);
        // Either blind may be short when the stack is smaller than the blind, so the amount to
        // call is the larger of the two amounts actually posted.
        toCall = Math.max(seats[small].bet, seats[big].bet);
        for (int i = 0; i < MAX_SEATS; i++) {
            needAct[i] = seats[i] != null && seats[i].inHand && !seats[i].allIn;
        }
        turn = nextNeeding(big);
        // If nobody can act, for example when every player went all-in on the blinds, the streets
        // are opened straight through to showdown.
        if (turn < 0) advanceStreet();
    }

    /** Кладёт в круг торгов не больше стека. */
    private void post(Seat seat, long amount) {
        long put = Math.min(seat.stack, amount);
        seat.stack -= put;
        seat.bet += put;
        seat.total += put;
        if (seat.stack == 0) seat.allIn = true;
    }

    /** Игроки раздачи строго после {@code from} по кругу. */
    private List<Integer> order(int from) {
        List<Integer> out = new ArrayList<>();
        for (int step = 1; step <= MAX_SEATS; step++) {
            int i = Math.floorMod(from + step, MAX_SEATS);
            if (seats[i] != null && seats[i].inHand) out.add(i);
        }
        return out;
    }

    /** Следующий игрок в раздаче, а между раздачами — следующий со стеком. */
    private int nextInHand(int from) {
        for (int step = 1; step <= MAX_SEATS; step++) {
            int i = Math.floorMod(from + step, MAX_SEATS);
            if (seats[i] != null && (inHand() ? seats[i].inHand : seats[i].stack > 0)) return i;
        }
        return -1;
    }

    private int nextNeeding(int from) {
        for (int step = 1; step <= MAX_SEATS; step++) {
            int i = Math.floorMod(from + step, MAX_SEATS);
            if (needAct[i] && seats[i] != null && !seats[i].folded && !seats[i].allIn) return i;
        }
        return -1;
    }

    private Seat actor(UUID player) {
        int index = indexOf(player);
        if (!inHand() || index < 0 || index != turn) return null;
        return seats[index];
    }

    // === Действия ===

    public boolean fold(UUID player) {
        Seat seat = actor(player);
        if (seat == null) return false;
        seat.folded = true;
        needAct[turn] = false;
        advance();
        return true;
    }

    public boolean check(UUID player) {
        Seat seat = actor(player);
        if (seat == null || seat.bet < toCall) return false;
        needAct[turn] = false;
        advance();
        return true;
    }

    public boolean call(UUID player) {
        Seat seat = actor(player);
        if (seat == null || seat.bet >= toCall) return false;
        post(seat, toCall - seat.bet);
        needAct[turn] = false;
        advance();
        return true;
    }

    /**
     * Повышает на {@code by} сверх колла, но не меньше минимального рейза.
     * Если стека не хватает, идёт олл-ин.
     */
    public boolean raise(UUID player, long by) {
        Seat seat = actor(player);
        if (seat == null) return false;
        long want = Math.max(by, minRaise);
        long need = toCall - seat.bet + want;
        // When the call plus the raise takes the whole stack, the action becomes an all-in, which
        // handles short raises separately.
        if (need >= seat.stack) return allIn(player);
        post(seat, need);
        // A later minimum raise is never smaller than the largest raise size made so far on this
        // street.
        minRaise = Math.max(minRaise, want);
        toCall = seat.bet;
        reopen(turn);
        advance();
        return true;
    }

    public boolean allIn(UUID player) {
        Seat seat = actor(player);
        if (seat == null || seat.stack == 0) return false;
        post(seat, seat.stack);
        // Only an all-in that goes above toCall reopens the betting; a short all-in just ends this
        // player's turn.
        if (seat.bet > toCall) {
            minRaise = Math.max(minRaise, seat.bet - toCall);
            toCall = seat.bet;
            reopen(turn);
        } else {
            needAct[turn] = false;
        }
        advance();
        return true;
    }

    /** Время вышло: фолд, если нужно доплачивать, иначе чек. */
    public void timeout() {
        // seats[turn] can be null only if the seat was freed; the check guards against a stale
        // turn.
        if (turn < 0 || seats[turn] == null) return;
        Seat seat = seats[turn];
        // Folding and checking go through actor, so they do nothing when the hand is not running.
        if (seat.bet < toCall) fold(seat.player);
        else check(seat.player);
    }

    /** После рейза действовать снова должны все, кроме рейзера. */
    private void reopen(int raiser) {
        for (int i = 0; i < MAX_SEATS; i++) {
            Seat seat = seats[i];
            // The raiser is excluded, together with folded and all-in players, who cannot act
            // again.
            needAct[i] = seat != null && seat.inHand && !seat.folded && !seat.allIn && i != raiser;
        }
    }

    // === Ход игры ===

    /** После действия: либо до следующего, либо улица кончилась, либо всё разыграно. */
    private void advance() {
        // The one-player check runs first, so a fold that leaves a single player ends the hand
        // before the turn moves on.
        if (settleIfDone()) return;
        turn = nextNeeding(turn);
        if (turn < 0) advanceStreet();
    }

    /** Если на руках остался один игрок, остальные упали, пот его. */
    private boolean settleIfDone() {
        int alive = 0;
        for (Seat seat : seats) {
            if (seat != null && seat.inHand && !seat.folded) alive++;
        }
        if (alive <= 1 && inHand()) {
            showdown();
            return true;
        }
        return false;
    }

    /** Закрывает улицу и вскрывает следующую, и так до ривера и вскрытия. */
    private void advanceStreet() {
        // canAct is counted before the street changes. With one or no players able to bet, the
        // remaining streets open with no betting.
        int canAct = 0;
        for (Seat seat : seats) {
            if (seat != null && seat.inHand && !seat.folded && !seat.allIn) canAct++;
        }
        for (Seat seat : seats) {
            if (seat != null) seat.bet = 0;
        }
        toCall = 0;
        minRaise = bigBlind;
        switch (phase) {
            case PREFLOP -> { phase = Phase.FLOP; boardShown = 3; }
            case FLOP -> { phase = Phase.TURN; boardShown = 4; }
            case TURN -> { phase = Phase.RIVER; boardShown = 5; }
            case RIVER -> { showdown(); return; }
            default -> { return; }
        }
        // Each recursive call reaches RIVER and then showdown, so the recursion ends after at most
        // four levels.
        if (canAct <= 1) {
            // Действовать некому: открываем улицы до вскрытия.
            turn = -1;
            advanceStreet();
            return;
        }
        for (int i = 0; i < MAX_SEATS; i++) {
            needAct[i] = seats[i] != null && seats[i].inHand && !seats[i].folded && !seats[i].allIn;
        }
        // After the flop, action starts from the first player needing to act after the dealer.
        turn = nextNeeding(dealer);
        if (turn < 0) advanceStreet();
    }

    /** Открывает все общие карты и раскладывает банк по боковым потам. */
    private void showdown() {
        phase = Phase.SHOWDOWN;
        turn = -1;
        boardShown = 5;
        long[] scores = new long[MAX_SEATS];
        int alive = 0;
        for (int i = 0; i < MAX_SEATS; i++) {
            Seat seat = seats[i];
            // Only players still in the hand and not folded get a score; folded seats keep
            // category -1.
            if (seat == null || !seat.inHand || seat.folded) continue;
            alive++;
            int[] seven = Arrays.copyOf(board, 7);
            seven[5] = seat.cards[0];
            seven[6] = seat.cards[1];
            scores[i] = HandRank.best(seven);
            seat.category = HandRank.category(scores[i]);
        }
        // Уровни вкладов всех игроков; по ним режутся боковые поты.
        TreeSet<Long> levels = new TreeSet<>();
        for (Seat seat : seats) {
            if (seat != null && seat.total > 0) levels.add(seat.total);
        }
        long previous = 0;
        for (long level : levels) {
            long pot = 0;
            List<Integer> eligible = new ArrayList<>();
            for (int i = 0; i < MAX_SEATS; i++) {
                Seat seat = seats[i];
                if (seat == null) continue;
                // Each seat puts in the part of its total that falls between the previous level
                // and this one. For example, totals 50, 100 and 100 give levels 50 and 100, with
                // pots of 150 and 100.
                pot += Math.max(0, Math.min(seat.total, level) - previous);
                // A player can win only the levels up to their own total, which is how a short
                // all-in is limited to the main pot.
                if (seat.inHand && !seat.folded && seat.total >= level) eligible.add(i);
            }
            previous = level;
            if (pot == 0) continue;
            if (eligible.isEmpty()) {
                // Этот уровень внесли только сбросившие — его делят все оставшиеся.
                for (int i = 0; i < MAX_SEATS; i++) {
                    Seat seat = seats[i];
                    if (seat != null && seat.inHand && !seat.folded) eligible.add(i);
                }
                if (eligible.isEmpty()) continue;
            }
            long best = Long.MIN_VALUE;
            // When only one player remains, every score counts as 0, so the hand is won without
            // comparing ranks.
            for (int i : eligible) best = Math.max(best, alive == 1 ? 0 : scores[i]);
            List<Integer> winners = new ArrayList<>();
            for (int i : eligible) {
                if (alive == 1 || scores[i] == best) winners.add(i);
            }
            long share = pot / winners.size();
            // Odd chips go to one winner only. For example, 101 split between two gives 50 each
            // and 1 extra to the first winner clockwise from the dealer.
            long rest = pot - share * winners.size();
            // Остаток получает первый победитель по кругу от дилера.
            for (int step = 1; step <= MAX_SEATS && rest > 0; step++) {
                int i = Math.floorMod(dealer + step, MAX_SEATS);
                if (winners.contains(i)) {
                    seats[i].won += rest;
                    rest = 0;
                }
            }
            for (int i : winners) seats[i].won += share;
        }
        for (Seat seat : seats) {
            // Winnings are added only now. Stacks already had the contributions removed when they
            // were posted.
            if (seat != null) seat.stack += seat.won;
        }
    }

    // === Конец раздачи ===

    /**
     * Снимает раскладку после показа, сбрасывает для следующей раздачи,
     * убирает вставших и оставшихся без фишек.
     *
     * @return игроки, снятые со стола без фишек
     */
    public List<UUID> finishHand() {
        List<UUID> broke = new ArrayList<>();
        for (int i = 0; i < MAX_SEATS; i++) {
            Seat seat = seats[i];
            if (seat == null) continue;
            seat.inHand = false;
            seat.cards = new int[0];
            seat.bet = 0;
            seat.total = 0;
            // Seats marked as leaving are freed, and seats left with no chips are removed and
            // reported. The won and category values on remaining seats stay until the next deal.
            if (leaving[i]) {
                seats[i] = null;
                leaving[i] = false;
            } else if (seat.stack <= 0) {
                broke.add(seat.player);
                seats[i] = null;
            }
        }
        phase = Phase.WAITING;
        turn = -1;
        boardShown = 0;
        return broke;
    }

    /** Отменяет раздачу и возвращает всем внесённое. */
    public void abort() {
        for (int i = 0; i < MAX_SEATS; i++) {
            Seat seat = seats[i];
            if (seat != null) {
                // The full total returns to every seat, including folded ones; only stacks get the
                // money back, won is cleared.
                seat.stack += seat.total;
                seat.total = 0;
                seat.bet = 0;
                seat.won = 0;
                seat.inHand = false;
                seat.cards = new int[0];
            }
            leaving[i] = false;
        }
        phase = Phase.WAITING;
        turn = -1;
        boardShown = 0;
    }
}
