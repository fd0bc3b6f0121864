/*
 * Keeps one Hi-Lo run per player UUID on this table. "start" takes the bet and deals. "hi", "lo",
 * "skip" and "cashout" are passed to the HiLo game, which decides whether each move is allowed and
 * whether it hits. A miss ends the run with nothing paid. A cash-out, or a game that ends on a
 * hit, pays the bet scaled by the game's total, read as a percentage. onLeave and dispose cash out
 * any active run the game allows, and state() turns the run into NBT for the viewer's screen.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Cards;
import ru.pelrabex.galaxy.casino.game.HiLo;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Hi-Lo. state() reports phase 0 when idle, 1 while a run is going and 2 once it has settled.
 */
public final class HiLoTable extends CasinoTable {
    /**
     * Per-player run. The HiLo instance is created once per player and reused, and start(rng) is
     * called on it for each new run.
     */
    private static final class Run {
        final HiLo game = new HiLo();
        long bet;
        long won;
        /**
         * This is the table's own flag. state() uses it together with bet to tell a run never
         * started (bet 0) from one that has settled.
         */
        boolean active;
    }

    private final Map<UUID, Run> runs = new HashMap<>();

    public HiLoTable(CasinoBlockEntity host) {
        super(host);
    }

    /**
     * Creates the entry on first use, so any action, even one that is then ignored, leaves a run
     * in the map.
     */
    private Run run(UUID id) {
        return runs.computeIfAbsent(id, k -> new Run());
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Run run = run(player.method_5667());
        switch (action) {
            case "start" -> {
                // One run at a time. A start while a run is active is ignored and charges nothing.
                if (run.active) {
                    return;
                }
                long bet = clamp(amount);
                if (!take(player, bet)) {
                    return;
                }
                run.bet = bet;
                run.won = 0;
                run.active = true;
                run.game.start(rng);
                sound(GalaxySounds.CASINO_CARD, 0.8f, 1.0f);
                markDirty();
            }
            case "hi", "lo" -> {
                if (!run.active) {
                    return;
                }
                // The stake was taken at start, so a miss only clears won. A hit either settles
                // the run or plays a card sound whose pitch depends on game.push().
                boolean hit = run.game.guess(rng, action.equals("hi"));
                if (!hit) {
                    run.active = false;
                    run.won = 0;
                    sound(GalaxySounds.CASINO_LOSE, 0.8f, 1.0f);
                } else if (!run.game.active()) {
                    /*The game ended on a hit: pay out what has built up.*/
                    cashOut(player.method_5667(), run);
                } else if (run.game.push()) {
                    sound(GalaxySounds.CASINO_CARD, 0.6f, 0.8f);
                } else {
                    sound(GalaxySounds.CASINO_CARD, 0.7f, 1.2f);
                }
                markDirty();
            }
            case "skip" -> {
                // The sound and the dirty mark happen only when the game accepts the skip.
                if (run.active && run.game.skip(rng)) {
                    sound(GalaxySounds.CASINO_CARD, 0.5f, 1.4f);
                    markDirty();
                }
            }
            case "cashout" -> {
                if (run.active && run.game.cashOut()) {
                    cashOut(player.method_5667(), run);
                    markDirty();
                }
            }
            default -> {
            }
        }
    }

    private void cashOut(UUID id, Run run) {
        run.active = false;
        // total is in hundredths of the bet: bet 200 with total 350 gives 200 * 350 / 100 = 700.
        run.won = run.bet * run.game.total() / 100L;
        payWin(id, run.bet, run.won);
        sound(GalaxySounds.CASINO_WIN, 0.9f, 1.0f);
    }

    @Override
    protected void onTick() {
    }

    @Override
    protected void onLeave(UUID id, class_3222 player) {
        Run run = runs.get(id);
        // A player who leaves is paid for a run the game lets them cash out. Otherwise the run
        // stays as it is.
        if (run != null && run.active && run.game.cashOut()) {
            cashOut(id, run);
        }
    }

    @Override
    public void dispose() {
        // Passes a null player. This works because onLeave and cashOut use only the UUID.
        for (Map.Entry<UUID, Run> entry : runs.entrySet()) {
            onLeave(entry.getKey(), null);
        }
        runs.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        Run run = runs.get(viewer.method_5667());
        // Idle means no run, or an inactive run with bet 0. A settled run keeps its bet, so it
        // reports phase 2 with its final card.
        if (run == null || !run.active && run.bet == 0) {
            nbt.method_10569("phase", 0);
            return nbt;
        }
        HiLo game = run.game;
        nbt.method_10569("phase", run.active ? 1 : 2);
        nbt.method_10569("card", game.card());
        nbt.method_10569("rank", Cards.rank(game.card()));
        nbt.method_10569("guesses", game.guesses());
        nbt.method_10569("total", game.total());
        nbt.method_10569("hi", game.higher());
        nbt.method_10569("lo", game.lower());
        nbt.method_10556("lost", game.lost());
        nbt.method_10556("push", game.push());
        nbt.method_10544("bet", run.bet);
        nbt.method_10544("won", run.won);
        return nbt;
    }
}
