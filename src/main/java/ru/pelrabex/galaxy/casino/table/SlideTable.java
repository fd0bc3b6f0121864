/*
 * Runs one shared crash-style round that cycles through BETTING, SLIDING and RESULT, counted down
 * by onTick. Each player holds at most one Wager, with its stake taken on placement, kept in a map
 * in the order placed. start draws the round's result, and settle pays every wager whose target
 * the result reaches, at a rate set by that target. Unsettled wagers are refunded on clear, close
 * or leave while betting, and by dispose before settlement. state shows the result only once a
 * round has started, and per-wager winnings only in RESULT.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Slide;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** Crash-style game: each player picks a target, and the wager pays if the round's result reaches it. */
public final class SlideTable extends CasinoTable {

    /** Betting phase before the round starts. */
    public static final int BET_TICKS = 120;

    /** Length of the slide before the round is settled. */
    public static final int SLIDE_TICKS = 100;

    /** Pause on the result screen. */
    public static final int RESULT_TICKS = 60;

    /**
     * The greatest number of past results kept in history.
     */
    private static final int HISTORY = 12;

    public enum Phase { BETTING, SLIDING, RESULT }

    /**
     * won stays 0 unless settle finds the result reached the target.
     */
    private static final class Wager {
        long amount;
        int target;
        long won;
    }

    private Phase phase = Phase.BETTING;
    private int left = BET_TICKS;
    /**
     * Incremented each time a round starts; dispose does not reset it.
     */
    private int round;
    private int result;
    /**
     * Insertion order keeps the rows in state in the order wagers were placed.
     */
    private final Map<UUID, Wager> wagers = new LinkedHashMap<>();
    private final List<Integer> history = new ArrayList<>();

    public SlideTable(CasinoBlockEntity host) {
        super(host);
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        UUID id = player.method_5667();
        switch (action) {
            case "bet" -> {
                // One wager per player per round, only while betting is open.
                if (phase != Phase.BETTING) {
                    note(player, "galaxy.casino.slide.running", null);
                    return;
                }
                // A second wager in the same round is ignored without a message.
                if (wagers.containsKey(id)) {
                    return;
                }
                long bet = clamp(amount);
                if (!take(player, bet)) {
                    return;
                }
                Wager wager = new Wager();
                wager.amount = bet;
                wager.target = Slide.clampTarget(arg);
                // Only the first wager restarts the countdown, so later wagers do not extend the
                // betting time.
                if (wagers.isEmpty()) {
                    left = BET_TICKS;
                }
                wagers.put(id, wager);
                sound(GalaxySounds.CASINO_CHIP, 0.7f, 1f);
                markDirty();
            }
            case "clear" -> {
                if (phase == Phase.BETTING) {
                    refund(id);
                    markDirty();
                }
            }
            default -> {}
        }
    }

    private void refund(UUID id) {
        // Nothing is paid when the player has no wager.
        Wager wager = wagers.remove(id);
        if (wager != null) {
            pay(id, wager.amount);
        }
    }

    @Override
    protected void onTick() {
        switch (phase) {
            case BETTING -> {
                if (wagers.isEmpty()) {
                    // An empty table does not start on its own.
                    left = BET_TICKS;
                    return;
                }
                // The countdown runs only while at least one wager exists.
                if (--left <= 0) {
                    start();
                } else if (left % 20 == 0) {
                    markDirty();
                }
            }
            case SLIDING -> {
                if (--left <= 0) {
                    settle();
                }
            }
            case RESULT -> {
                if (--left <= 0) {
                    // Wagers stay through RESULT so their winnings can be shown, and they are
                    // dropped only here.
                    wagers.clear();
                    phase = Phase.BETTING;
                    left = BET_TICKS;
                    markDirty();
                }
            }
            default -> {}
        }
    }

    private void start() {
        result = Slide.result(rng);
        round++;
        phase = Phase.SLIDING;
        left = SLIDE_TICKS;
        host.spin();
        sound(GalaxySounds.CASINO_LAUNCH, 0.8f, 1.2f);
        markDirty();
    }

    private void settle() {
        // The phase switches to RESULT before payouts, so state shows the won fields from this
        // point on.
        phase = Phase.RESULT;
        left = RESULT_TICKS;
        for (var entry : wagers.entrySet()) {
            Wager wager = entry.getValue();
            if (result >= wager.target) {
                // The target acts as a percentage multiple, so a stake of 50 on target 250 wins
                // 50*250/100 = 125; integer division drops fractions.
                wager.won = wager.amount * wager.target / 100;
                payWin(entry.getKey(), wager.amount, wager.won);
            }
        }
        // Keep the most recent results, newest first.
        history.add(0, result);
        // History keeps only the newest HISTORY results.
        if (history.size() > HISTORY) {
            history.remove(history.size() - 1);
        }
        markDirty();
    }

    @Override
    protected void onClose(class_3222 player) {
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
        // Wagers are refunded unless the round has already been settled.
        if (phase != Phase.RESULT) {
            // The iterator allows each wager to be removed while it is refunded.
            Iterator<Map.Entry<UUID, Wager>> it = wagers.entrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                pay(entry.getKey(), entry.getValue().amount);
                it.remove();
            }
        }
        // In RESULT the wagers have already been settled, so they are simply dropped.
        wagers.clear();
        phase = Phase.BETTING;
        left = BET_TICKS;
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        nbt.method_10569("phase", phase.ordinal());
        nbt.method_10569("left", left);
        nbt.method_10569("round", round);
        // During betting, result still holds the previous round's value, so it is left out.
        if (phase != Phase.BETTING) {
            nbt.method_10569("result", result);
        }
        class_2499 list = new class_2499();
        for (var entry : wagers.entrySet()) {
            class_2487 row = new class_2487();
            row.method_10582("name", nameOf(entry.getKey()));
            row.method_10556("mine", entry.getKey().equals(viewer.method_5667()));
            row.method_10544("amount", entry.getValue().amount);
            row.method_10569("target", entry.getValue().target);
            // Winnings are sent only in RESULT, once settle has filled them in.
            if (phase == Phase.RESULT) {
                row.method_10544("won", entry.getValue().won);
            }
            list.add(row);
        }
        nbt.method_10566("bets", list);
        nbt.method_10539("history", history.stream().mapToInt(Integer::intValue).toArray());
        return nbt;
    }
}
