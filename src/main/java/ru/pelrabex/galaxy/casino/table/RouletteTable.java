/*
 * Runs one shared roulette round that cycles through BETTING, SPINNING and RESULT, counted down by
 * onTick. During betting, act places or clears chips, and the stake is taken when a chip is
 * placed. spin draws the number, and settle pays every bet its returns(number) multiple, totals
 * winnings per player in won and pushes the number onto a short history. Refunds happen on clear,
 * close or leave only while betting, while dispose refunds any unsettled bets. state builds a
 * per-viewer snapshot that includes only that viewer's own winnings.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Roulette;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** Roulette table: one shared betting phase, one wheel. */
public final class RouletteTable extends CasinoTable {

    /** Phase lengths in ticks. */
    public static final int BET_TICKS = 160, SPIN_TICKS = 140, RESULT_TICKS = 80;

    /** Chips a player may place, distinct positions on the layout. */
    private static final int CHIPS_PER_PLAYER = 12;

    public enum Phase { BETTING, SPINNING, RESULT }

    private Phase phase = Phase.BETTING;
    /**
     * Ticks left in the current phase; it is reset to BET_TICKS each time betting starts again.
     */
    private int left = BET_TICKS;
    /**
     * Stays -1 until the first spin, then keeps the last drawn number through the following
     * betting phase.
     */
    private int number = -1;
    private final List<Roulette.Bet> bets = new ArrayList<>();
    /**
     * Total payout per player from the latest settle, summed over all of that player's winning
     * chips; it is cleared when betting reopens.
     */
    private final Map<UUID, Long> won = new HashMap<>();
    /**
     * Newest number first, trimmed to 12 entries in settle.
     */
    private final List<Integer> history = new ArrayList<>();

    public RouletteTable(CasinoBlockEntity host) {
        super(host);
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        switch (action) {
            case "bet" -> bet(player, arg, amount);
            case "clear" -> {
                if (phase == Phase.BETTING) {
                    refund(player.method_5667());
                    markDirty();
                }
            }
            default -> {}
        }
    }

    /** arg = bet kind * 64 + index within that kind. */
    private void bet(class_3222 player, int arg, long amount) {
        if (phase != Phase.BETTING) {
            note(player, "galaxy.casino.roulette.no_more_bets", null);
            return;
        }
        // The argument packs kind and position, for example 130 gives kind 130/64 = 2 and index
        // 130%64 = 2.
        int kindOrdinal = arg / 64;
        if (kindOrdinal < 0 || kindOrdinal >= Roulette.BetKind.values().length) {
            return;
        }
        Roulette.Bet bet = new Roulette.Bet(player.method_5667(),
                Roulette.BetKind.values()[kindOrdinal], arg % 64, clamp(amount));
        if (!bet.valid()) {
            return;
        }
        // Chips: limited count and each position can be raised, not stacked twice.
        int mine = 0;
        Roulette.Bet existing = null;
        // Counts this player's chips and finds any chip already on the same kind and index.
        for (Roulette.Bet b : bets) {
            if (b.player().equals(bet.player())) {
                mine++;
                if (b.kind() == bet.kind() && b.index() == bet.index()) {
                    existing = b;
                }
            }
        }
        // Raising an existing position never counts as a new chip, so the limit applies only to
        // new positions.
        if (existing == null && mine >= CHIPS_PER_PLAYER) {
            note(player, "galaxy.casino.roulette.too_many_chips", CHIPS_PER_PLAYER);
            return;
        }
        // The maximum is checked against the combined stake, so an existing 60 plus 50 is refused
        // when the maximum is 100.
        if (existing != null && existing.amount() + bet.amount() > currency().maxBet()) {
            note(player, "galaxy.casino.max_bet", currency().format(currency().maxBet()));
            return;
        }
        // Funds are taken only after every check passes, so a refused chip costs nothing.
        if (!take(player, bet.amount())) {
            return;
        }
        if (existing != null) {
            // The old entry is replaced by one summed bet, so each position holds a single entry,
            // now at the end of the list.
            bets.remove(existing);
            bet = new Roulette.Bet(bet.player(), bet.kind(), bet.index(),
                    existing.amount() + bet.amount());
        }
        bets.add(bet);
        // Pitch varies randomly between 0.9 and 1.1.
        sound(GalaxySounds.CASINO_CHIP, 0.7f, 0.9f + rng.nextFloat() * 0.2f);
        markDirty();
    }

    private void refund(UUID player) {
        // The iterator allows removal during the loop, and each of the player's bets is returned
        // at its full amount.
        Iterator<Roulette.Bet> it = bets.iterator();
        while (it.hasNext()) {
            Roulette.Bet bet = it.next();
            if (bet.player().equals(player)) {
                pay(player, bet.amount());
                it.remove();
            }
        }
    }

    @Override
    protected void onTick() {
        switch (phase) {
            case BETTING -> {
                // An empty table does not spin on its own.
                if (bets.isEmpty()) {
                    left = BET_TICKS;
                    return;
                }
                // The countdown only runs while at least one bet is on the table.
                if (--left <= 0) {
                    spin();
                } else if (left % 20 == 0) {
                    markDirty();
                }
            }
            case SPINNING -> {
                if (--left <= 0) {
                    settle();
                }
            }
            case RESULT -> {
                if (--left <= 0) {
                    // Bets and winnings survive the whole RESULT phase so state can still show
                    // them, and they are dropped only here.
                    bets.clear();
                    won.clear();
                    phase = Phase.BETTING;
                    left = BET_TICKS;
                    markDirty();
                }
            }
            default -> {}
        }
    }

    private void spin() {
        number = Roulette.spin(rng);
        phase = Phase.SPINNING;
        left = SPIN_TICKS;
        host.spin();
        sound(GalaxySounds.CASINO_WHEEL, 1f, 1f);
        markDirty();
    }

    private void settle() {
        won.clear();
        for (Roulette.Bet bet : bets) {
            // A losing bet returns 0 and pays nothing; for example a multiple of 2 on a stake of
            // 50 pays back 100.
            long back = bet.returns(number) * bet.amount();
            if (back > 0) {
                pay(bet.player(), back);
                won.merge(bet.player(), back, Long::sum);
            }
        }
        history.add(0, number);
        if (history.size() > 12) {
            history.remove(history.size() - 1);
        }
        boolean anybody = !won.isEmpty();
        sound(anybody ? GalaxySounds.CASINO_WIN : GalaxySounds.CASINO_LOSE, 0.8f, 1f);
        phase = Phase.RESULT;
        left = RESULT_TICKS;
        markDirty();
    }

    @Override
    protected void onClose(class_3222 player) {
        // Once the wheel is spinning, the bets stay in and are settled normally.
        if (phase == Phase.BETTING) {
            refund(player.method_5667());
        }
    }

    @Override
    protected void onLeave(UUID id, class_3222 player) {
        if (phase == Phase.BETTING) {
            refund(id);
        }
    }

    @Override
    public void dispose() {
        if (phase == Phase.RESULT) {
            // The result phase has already paid; just drop the leftovers.
        } else {
            // Covers both BETTING and SPINNING, where bets are still unpaid.
            for (Roulette.Bet bet : bets) {
                pay(bet.player(), bet.amount());
            }
        }
        bets.clear();
        won.clear();
        // number and history are kept across a dispose.
        phase = Phase.BETTING;
        left = BET_TICKS;
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        nbt.method_10569("phase", phase.ordinal());
        nbt.method_10569("left", left);
        nbt.method_10569("number", number);
        // Viewers who won nothing this round see 0.
        nbt.method_10544("won", won.getOrDefault(viewer.method_5667(), 0L));
        class_2499 list = new class_2499();
        for (Roulette.Bet bet : bets) {
            class_2487 row = new class_2487();
            row.method_10582("name", nameOf(bet.player()));
            // Each row is flagged for the viewer so the client can tell its own chips apart.
            row.method_10556("mine", bet.player().equals(viewer.method_5667()));
            row.method_10569("kind", bet.kind().ordinal());
            row.method_10569("index", bet.index());
            row.method_10544("amount", bet.amount());
            list.add(row);
        }
        nbt.method_10566("bets", list);
        nbt.method_10539("history", history.stream().mapToInt(Integer::intValue).toArray());
        return nbt;
    }
}
