/*
 * Runs a separate penalty series for each player UUID at one casino table. "start" takes a clamped
 * stake and starts the game with the given argument. Each "kick" either scores and keeps the
 * series alive or is saved and loses the stake. "cashout" pays the floored bet times the current
 * multiplier. Leaving or disposing the table settles an active series, and state reports only the
 * viewer's series.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Penalty;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** The penalty series. Each player runs an independent series of kicks. */
public final class PenaltyTable extends CasinoTable {

    private static final class Series {
        final Penalty game = new Penalty();
        long bet;
        long won;
        boolean active;
        /**
         * Counts every kick in the current series, goals and saves alike, and is reset to 0 by
         * start.
         */
        int kicks;
    }

    private final Map<UUID, Series> series = new HashMap<>();

    public PenaltyTable(CasinoBlockEntity host) {
        super(host);
    }

    private Series series(UUID id) {
        return series.computeIfAbsent(id, k -> new Series());
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Series run = series(player.method_5667());
        switch (action) {
            case "start" -> {
                if (run.active || !Penalty.allowed(arg)) return;
                long bet = clamp(amount);
                if (!take(player, bet)) return;
                run.bet = bet;
                run.won = 0;
                run.active = true;
                run.kicks = 0;
                run.game.start(arg);
                sound(GalaxySounds.CASINO_CHIP, 0.7f, 1.0f);
                markDirty();
            }
            case "kick" -> {
                if (!run.active) return;
                // The kick is counted before its outcome is checked, so the deciding saved kick
                // also appears in kicks.
                boolean goal = run.game.kick(rng, arg);
                run.kicks++;
                if (!goal) {
                    // A saved penalty is a lost series.
                    run.active = false;
                    run.won = 0;
                }
                markDirty();
            }
            case "cashout" -> {
                // Pays only when the game accepts the cashout. A refused cashout leaves the series
                // running.
                if (!run.active || !run.game.cashOut()) return;
                cashOut(player.method_5667(), run);
                markDirty();
            }
            default -> { }
        }
    }

    private void cashOut(UUID id, Series run) {
        run.active = false;
        // A bet of 100 at multiplier 1.75 pays 175, and at 1.333 the floor gives 133.
        run.won = (long) Math.floor(run.bet * run.game.multiplier());
        payWin(id, run.bet, run.won);
        sound(GalaxySounds.CASINO_WIN, 0.9f, 1.0f);
    }

    @Override
    protected void onTick() {
        // The series has no clock: the player takes their time over each kick.
    }

    @Override
    protected void onLeave(UUID id, class_3222 player) {
        Series run = series.get(id);
        if (run == null || !run.active) return;
        // Before the first goal a standing bet is a bet never played.
        if (run.game.goals() == 0) {
            run.active = false;
            // The whole stake comes back through pay instead of payWin, so won stays 0.
            pay(id, run.bet);
            return;
        }
        // With at least one goal, the series is settled only if the game accepts the cashout.
        if (run.game.cashOut()) cashOut(id, run);
    }

    @Override
    public void dispose() {
        // Each active series is settled as if its player had left, with a null player, before the
        // map is cleared.
        for (Map.Entry<UUID, Series> entry : series.entrySet()) {
            onLeave(entry.getKey(), null);
        }
        series.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 tag = base(viewer);
        Series run = series.get(viewer.method_5667());
        // A series whose start never went through still has bet 0, so it reads as phase 0 just
        // like no series at all. A series that was played and is over reads as phase 2.
        if (run == null || (!run.active && run.bet == 0)) {
            tag.method_10569("phase", 0);
            return tag;
        }
        Penalty game = run.game;
        tag.method_10569("phase", run.active ? 1 : 2);
        tag.method_10569("level", game.level());
        tag.method_10569("keeper", game.keeper());
        tag.method_10569("goals", game.goals());
        tag.method_10569("shot", game.shot());
        tag.method_10569("kicks", run.kicks);
        tag.method_10556("missed", game.missed());
        tag.method_10549("mult", game.multiplier());
        tag.method_10549("next", game.nextMultiplier());
        tag.method_10544("bet", run.bet);
        tag.method_10544("won", run.won);
        return tag;
    }
}
