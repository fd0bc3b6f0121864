package ru.pelrabex.galaxy.casino.table;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Blackjack;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * A shared blackjack table: seated players against the dealer.
 *
 * Players take a seat with their bet while betting is open. The first seat
 * starts a countdown, after which the cards are dealt. Each player acts on
 * their turn within a time limit, a missed turn stands by itself. When the
 * round is settled every seat is paid out, and after a short pause the table
 * resets for the next betting round.
 */
public final class BlackjackTable extends CasinoTable {

    /** Ticks of betting after the first seat is taken, then the cards are dealt. */
    public static final int COUNTDOWN_TICKS = 140;

    /** Ticks a player has for a turn before the hand stands on its own. */
    public static final int TURN_TICKS = 400;

    /** Ticks the result stays on the table before it clears. */
    public static final int RESULT_TICKS = 100;

    /**
     * left counts the betting countdown, the turn timer or the result pause, depending on the
     * phase.
     */
    private final Blackjack game = new Blackjack();
    private int left;
    /**
     * -1 means no turn is tracked, so the next turn always starts a fresh timer.
     */
    private int lastTurn = -1;

    public BlackjackTable(CasinoBlockEntity table) {
        super(table);
    }

    @Override
    public void act(class_3222 player, String action, int seat, long amount) {
        UUID me = player.method_5667();

        switch (action) {
            case "sit" -> {
                if (this.game.phase() != Blackjack.Phase.BETTING) {
                    note(player, "galaxy.casino.blackjack.in_progress", null);
                    return;
                }
                if (this.game.seatOf(me) != null) return;

                long bet = clamp(amount);
                if (!take(player, bet)) return;

                // join returns null when no seat is free; the stake already taken is then given
                // back.
                if (this.game.join(me, bet) == null) {
                    currency().give(player, bet);
                    note(player, "galaxy.casino.blackjack.full", 5);
                    return;
                }

                // the first player at the table starts the countdown
                if (this.game.seats().size() == 1) this.left = COUNTDOWN_TICKS;
                sound(GalaxySounds.CASINO_CHIP, 0.7f, 1.0f);
                markDirty();
            }
            case "leave" -> {
                Blackjack.Seat away = this.game.seatOf(me);
                // The bet is copied from the seat found before leave removes it.
                if (away == null || !this.game.leave(me)) return;
                pay(me, away.bet);
                markDirty();
            }
            case "hit" -> {
                if (!this.game.hit(me)) return;
                sound(GalaxySounds.CASINO_CARD, 0.8f, 1.0f);
                afterMove();
            }
            case "stand" -> {
                if (this.game.stand(me)) afterMove();
            }
            case "double" -> {
                if (!this.game.canDouble(me)) return;
                // the extra stake is taken before doubling down
                Blackjack.Seat mine = this.game.seatOf(me);
                // Doubling takes a second stake equal to the bet; when funds fall short the hand
                // stays as it was.
                if (!take(player, mine.bet)) return;
                this.game.doubleDown(me);
                sound(GalaxySounds.CASINO_CARD, 0.8f, 0.9f);
                afterMove();
            }
        }
    }

    private void afterMove() {
        if (this.game.phase() == Blackjack.Phase.SETTLED) settle();
        else if (this.game.turn() != this.lastTurn) {
            // a new turn gets a fresh timer
            this.lastTurn = this.game.turn();
            this.left = TURN_TICKS;
        }
        markDirty();
    }

    private void settle() {
        boolean won = false;
        for (Blackjack.Seat seat : this.game.seats()) {
            // payout is the factor of the stake returned, so 2.0 on a bet of 15 gives back 30 and
            // 0 gives nothing; the fraction is rounded down.
            long back = (long) Math.floor(seat.bet * seat.payout);
            pay(seat.player, back);
            // Only a payout above the stake counts as a win for the sound, so a push plays the
            // losing sound.
            won |= seat.payout > 1.0;
        }
        sound(won ? GalaxySounds.CASINO_WIN : GalaxySounds.CASINO_LOSE, 0.8f, 1.0f);
        this.left = RESULT_TICKS;
        this.lastTurn = -1;
    }

    @Override
    protected void onTick() {
        switch (this.game.phase()) {
            case BETTING -> {
                // the countdown runs only while someone is seated
                if (this.game.seats().isEmpty()) return;
                if (--this.left <= 0) {
                    this.game.deal(this.rng);
                    sound(GalaxySounds.CASINO_CARD, 1.0f, 1.0f);
                    this.lastTurn = this.game.turn();
                    this.left = TURN_TICKS;
                    // A deal can settle at once, for instance on dealer blackjack, and is then
                    // paid here.
                    if (this.game.phase() == Blackjack.Phase.SETTLED) settle();
                    markDirty();
                } else if (this.left % 20 == 0) markDirty();
            }
            case PLAYING -> {
                // a player who no longer views the table stands at once
                int turn = this.game.turn();
                // turn is -1 while no seat is acting.
                if (turn >= 0 && !viewing(this.game.seats().get(turn).player)) {
                    this.game.forceStand();
                    afterMove();
                    return;
                }
                if (--this.left <= 0) {
                    this.game.forceStand();
                    afterMove();
                } else if (this.left % 20 == 0) markDirty();
            }
            case SETTLED -> {
                if (--this.left <= 0) {
                    this.game.reset();
                    markDirty();
                }
            }
        }
    }

    @Override
    protected void onClose(class_3222 player) {
        leaveIfBetting(player.method_5667());
    }

    @Override
    protected void onLeave(UUID player, class_3222 online) {
        // a player gone while betting is open gets the stake back
        leaveIfBetting(player);
    }

    private void leaveIfBetting(UUID player) {
        Blackjack.Seat away = this.game.seatOf(player);
        // Seats are refunded only in betting; once dealt the stake stays in play.
        if (away != null && this.game.phase() == Blackjack.Phase.BETTING && this.game.leave(player)) {
            pay(player, away.bet);
        }
    }

    @Override
    public void dispose() {
        // settled bets were already paid out, only open ones are refunded
        if (this.game.phase() != Blackjack.Phase.SETTLED) {
            // In betting or play every seat gets its plain bet back, including a doubled hand.
            for (Blackjack.Seat seat : this.game.seats()) pay(seat.player, seat.bet);
        }
        this.game.reset();
        this.lastTurn = -1;
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        nbt.method_10569("phase", this.game.phase().ordinal());
        // -1 means nobody is seated and no countdown runs
        nbt.method_10569("left", this.game.phase() == Blackjack.Phase.BETTING && this.game.seats().isEmpty() ? -1 : this.left);
        nbt.method_10569("turn", this.game.turn());
        boolean hide = this.game.holeCardHidden();
        nbt.method_10556("hole", hide);
        int[] dealer = this.game.dealer().stream().mapToInt(Integer::intValue).toArray();
        // While the hole card is hidden only the dealer's first card and its value are sent, so
        // the client cannot read the hidden card.
        nbt.method_10539("dealer", hide && dealer.length > 0 ? new int[]{dealer[0]} : dealer);
        nbt.method_10569("dealerValue", hide && dealer.length > 0
            ? Blackjack.value(List.of(dealer[0])) : Blackjack.value(this.game.dealer()));

        class_2499 seats = new class_2499();
        for (Blackjack.Seat seat : this.game.seats()) {
            class_2487 row = new class_2487();
            row.method_10582("name", nameOf(seat.player));
            row.method_10556("mine", seat.player.equals(viewer.method_5667()));
            row.method_10544("bet", seat.bet);
            row.method_10539("cards", seat.cards.stream().mapToInt(Integer::intValue).toArray());
            row.method_10569("value", seat.value());
            row.method_10556("doubled", seat.doubled);
            row.method_10556("done", seat.done);
            row.method_10582("result", seat.result);
            row.method_10549("payout", seat.payout);
            seats.add(row);
        }
        nbt.method_10566("seats", seats);
        return nbt;
    }
}
