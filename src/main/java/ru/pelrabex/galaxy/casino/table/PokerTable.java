/*
 * Runs one shared Texas Hold'em game with five seats, driven both by player actions and by the
 * table tick. "sit" buys in with a clamped stack, "leave" returns the stack, and betting actions
 * go to Holdem. Each accepted move goes through afterMove, which either settles a showdown or
 * restarts the turn timer. The single counter left serves as the pre-deal countdown, the turn
 * limit and the pause after a finished hand, all run down in onTick. state builds a tag per viewer
 * that hides other players' cards until showdown.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.HandRank;
import ru.pelrabex.galaxy.casino.game.Holdem;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Texas Hold'em. Unlike the other games here, this one is shared: five players
 * play against each other around a single deal.
 */
public final class PokerTable extends CasinoTable {

    /** Countdown before a hand is dealt. */
    public static final int COUNTDOWN_TICKS = 100;
    /** How long a player has before their turn times out. */
    public static final int TURN_TICKS = 500;
    /** How long a finished hand stays on the table before the next one deals. */
    public static final int RESULT_TICKS = 120;

    /** The smallest stack a player may sit with, in big blinds. */
    public static final int MIN_BUYIN_BLINDS = 10;

    /**
     * Created lazily by holdem() and set back to null by dispose, so the next access builds a
     * fresh game.
     */
    private Holdem game;
    /**
     * Ticks left on whichever timer the current phase uses; -1 means no timer is running.
     */
    private int left = -1;
    /**
     * The turn and phase seen last, which afterMove compares to detect a new turn. settle sets
     * lastTurn to -1 so the next turn reads as changed.
     */
    private int lastTurn = -1;
    private Holdem.Phase lastPhase;

    public PokerTable(CasinoBlockEntity host) {
        super(host);
    }

    private Holdem holdem() {
        // Holdem receives the currency's minimum bet raised to at least 1, so a zero or negative
        // minimum never reaches it.
        if (game == null) game = new Holdem(rng, Math.max(1L, currency().minBet()));
        return game;
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Holdem game = holdem();
        UUID id = player.method_5667();
        switch (action) {
            case "sit" -> {
                if (game.seatOf(id) != null) return;
                // The stack must cover MIN_BUYIN_BLINDS big blinds: with a big blind of 10, the
                // minimum is 100.
                long min = game.bigBlind() * MIN_BUYIN_BLINDS;
                long stack = clamp(amount);
                if (stack < min) {
                    note(player, "galaxy.casino.poker.buyin_low", currency().format(min));
                    return;
                }
                if (!take(player, stack)) return;
                // A negative result means no seat was free. The stack already taken is handed back
                // directly, and the player is told the table holds 5.
                if (game.sit(id, stack) < 0) {
                    currency().give(player, stack);
                    note(player, "galaxy.casino.poker.full", 5);
                    return;
                }
                // Start the countdown once enough players are seated.
                if (game.canStart() && left < 0) left = COUNTDOWN_TICKS;
                sound(GalaxySounds.CASINO_CHIP, 0.7f, 1.0f);
                markDirty();
            }
            case "leave" -> standUp(id);
            case "fold" -> move(game.fold(id), GalaxySounds.CASINO_CARD, 0.7f);
            case "check" -> move(game.check(id), GalaxySounds.CASINO_CHIP, 0.4f);
            case "call" -> move(game.call(id), GalaxySounds.CASINO_CHIP, 0.7f);
            case "raise" -> move(game.raise(id, clamp(amount)), GalaxySounds.CASINO_CHIP, 0.9f);
            case "allin" -> move(game.allIn(id), GalaxySounds.CASINO_CHIP, 1.0f);
            default -> { }
        }
    }

    private void standUp(UUID id) {
        Holdem game = holdem();
        if (game.seatOf(id) == null) return;
        // Leaving can end the hand or the betting round, so afterMove runs after the stack is paid
        // back.
        long back = game.leave(id);
        pay(id, back);
        afterMove();
    }

    private void move(boolean done, class_3414 sound, float volume) {
        if (!done) return; // an illegal move changes nothing
        sound(sound, volume, 1.0f);
        afterMove();
    }

    /** Continues the hand after a move, or settles it. */
    private void afterMove() {
        Holdem game = holdem();
        if (game.phase() == Holdem.Phase.SHOWDOWN) {
            settle();
        } else if (game.inHand() && (game.turn() != lastTurn || game.phase() != lastPhase)) {
            lastTurn = game.turn();
            lastPhase = game.phase();
            left = TURN_TICKS;
        } else if (game.phase() == Holdem.Phase.WAITING && !game.canStart()) {
            left = -1;
        }
        markDirty();
    }

    private void settle() {
        Holdem game = holdem();
        boolean anybody = false;
        // The win sound plays if any seat won something this hand. left then holds the result on
        // screen for RESULT_TICKS.
        for (Holdem.Seat seat : game.seats()) {
            if (seat != null && seat.won > 0) anybody = true;
        }
        sound(anybody ? GalaxySounds.CASINO_WIN : GalaxySounds.CASINO_CARD, 0.8f, 1.0f);
        left = RESULT_TICKS;
        lastTurn = -1;
    }

    @Override
    protected void onTick() {
        Holdem game = holdem();
        switch (game.phase()) {
            case WAITING -> {
                if (!game.canStart()) {
                    left = -1;
                    return;
                }
                if (left < 0) left = COUNTDOWN_TICKS;
                // Counting from 100, the deal comes on the hundredth tick. Meanwhile the table is
                // marked dirty every 20 ticks so the shown countdown keeps moving.
                if (--left <= 0) {
                    game.deal();
                    sound(GalaxySounds.CASINO_CARD, 1.0f, 1.0f);
                    lastTurn = game.turn();
                    lastPhase = game.phase();
                    left = TURN_TICKS;
                    // A deal can go straight to showdown, and then the result pause replaces the
                    // turn timer that was just set.
                    if (game.phase() == Holdem.Phase.SHOWDOWN) settle();
                    markDirty();
                } else if (left % 20 == 0) {
                    markDirty();
                }
            }
            case SHOWDOWN -> {
                if (--left <= 0) {
                    // Players who went broke in this hand are removed from the table.
                    List<UUID> broke = game.finishHand();
                    for (UUID id : broke) pay(id, 0);
                    // The next countdown starts at once if enough players remain; otherwise every
                    // timer stops.
                    left = game.canStart() ? COUNTDOWN_TICKS : -1;
                    markDirty();
                }
            }
            default -> {
                int turn = game.turn();
                // With no one to act there is nothing to time.
                if (turn < 0) return;
                // A player who no longer views the table forfeits the turn at once.
                Holdem.Seat seat = game.seats()[turn];
                // An empty seat or a player still viewing gets the normal timer. When it runs out,
                // timeout acts for them and afterMove continues the hand.
                if (seat == null || viewing(seat.player)) {
                    if (--left <= 0) {
                        game.timeout();
                        afterMove();
                    } else if (left % 20 == 0) {
                        markDirty();
                    }
                } else {
                    game.timeout();
                    afterMove();
                }
            }
        }
    }

    @Override
    protected void onClose(class_3222 player) {
        // Closing the window gives up the seat.
        standUp(player.method_5667());
    }

    @Override
    protected void onLeave(UUID id, class_3222 player) {
        // A player who leaves the table is stood up, and Holdem reports the stack that is paid
        // back.
        standUp(id);
    }

    @Override
    public void dispose() {
        Holdem game = holdem();
        // The hand is aborted before stacks are read. Each seated player is then paid their stack,
        // and the timers are cleared for a fresh game.
        game.abort();
        for (Holdem.Seat seat : game.seats()) {
            if (seat != null) pay(seat.player, seat.stack);
        }
        this.game = null;
        left = -1;
        lastTurn = -1;
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        Holdem game = holdem();
        class_2487 tag = base(viewer);
        tag.method_10569("phase", game.phase().ordinal());
        tag.method_10569("dealer", game.dealer());
        tag.method_10569("turn", game.turn());
        tag.method_10569("left", left);
        tag.method_10544("pot", game.pot());
        tag.method_10544("toCall", game.toCall());
        tag.method_10544("minRaise", game.minRaise());
        tag.method_10544("bb", game.bigBlind());
        tag.method_10544("minBuyin", game.bigBlind() * MIN_BUYIN_BLINDS);
        tag.method_10544("sb", game.smallBlind());
        tag.method_10569("me", game.indexOf(viewer.method_5667()));
        // Only the board cards Holdem reports as shown are copied, so the rest of the board never
        // reaches the client.
        int[] board = new int[game.boardShown()];
        System.arraycopy(game.board(), 0, board, 0, board.length);
        tag.method_10539("board", board);

        class_2499 seats = new class_2499();
        boolean showdown = game.phase() == Holdem.Phase.SHOWDOWN;
        for (int i = 0; i < 5; i++) {
            Holdem.Seat seat = game.seats()[i];
            class_2487 row = new class_2487();
            if (seat != null) {
                boolean mine = seat.player.equals(viewer.method_5667());
                row.method_10582("name", nameOf(seat.player));
                row.method_10556("mine", mine);
                row.method_10544("stack", seat.stack);
                row.method_10544("bet", seat.bet);
                row.method_10544("total", seat.total);
                row.method_10556("inHand", seat.inHand);
                row.method_10556("folded", seat.folded);
                row.method_10556("allIn", seat.allIn);
                row.method_10544("won", seat.won);
                // Cards are secret until they are shown down.
                boolean open = mine || (showdown && seat.inHand && !seat.folded);
                row.method_10539("cards", open ? seat.cards : new int[0]);
                // Tells the client how many face-down cards to draw for a live player, even when
                // cards is sent empty.
                row.method_10569("hidden", seat.inHand && !seat.folded ? seat.cards.length : 0);
                // A hand name goes to its owner at any time and to every viewer at showdown.
                if (seat.category >= 0 && (showdown || mine)) {
                    row.method_10582("hand", HandRank.name(seat.category));
                }
                if (mine && seat.inHand && !seat.folded) {
                    // Only the viewer's own live seat gets the amount needed to call.
                    row.method_10544("call", game.callAmount(seat));
                }
            }
            seats.add(row);
        }
        tag.method_10566("seats", seats);
        return tag;
    }
}
