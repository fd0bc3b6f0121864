package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Galaxy;

/**
 * Galaxy slot: the base game and its free-spins bonus.
 *
 * <p>Showcase frames carry a {@code kind}: 2 = the counters of a running bonus round, 3 = the result card
 * that closes the round.</p>
 */
public final class GalaxyTable extends CasinoTable {
    /** Base game. */
    public static final int PHASE_BASE = 0;
    /** Free-spins bonus round. */
    public static final int PHASE_FREE = 2;
    /**
     * Showcase timings are in ticks; a reveal lasts the drop time plus one cascade time per
     * cascade, and the result card stays up for the longest span.
     */
    private static final int SHOW_DROP_TICKS = 16;
    private static final int SHOW_CASCADE_TICKS = 22;
    private static final int SHOW_RESULT_TICKS = 120;

    /**
     * Per-player slot state, kept across spins so a bonus round can be resumed on the next "spin"
     * action.
     */
    private static final class Session {
        int spinId;
        Galaxy.Spin last;
        long bet;
        long won;
        /** One of the {@code PHASE_*} constants; the bonus survives between spins. */
        int phase;
        /** Free-spins bonus: spins left and the total granted. */
        int freeLeft;
        int freeTotal;
        /** Multiplier before and after the latest spin. */
        int multiplierBefore = 1;
        int multiplier = 1;
        /** Free-spins bonus: win so far this round, capped at 1000x the bet. */
        long bonusWon;
        /** What the bonus just paid out, or -1. */
        long lastBonus = -1L;
        /** Spins added by the latest retrigger. */
        int added;
        boolean maxWin;
    }

    /**
     * Keyed by player UUID; entries are created on first action and dropped only by dispose().
     */
    private final Map<UUID, Session> sessions = new HashMap<>();

    public GalaxyTable(CasinoBlockEntity host) {
        super(host);
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        // Creates the session on first use, so every later branch can assume one exists.
        Session session = sessions.computeIfAbsent(player.method_5667(), k -> new Session());
        switch (action) {
            case "spin" -> {
                /*Any new spin clears the headline of the last bonus.*/
                session.lastBonus = -1L;
                // While a bonus runs, "spin" ignores the amount sent and plays against the stored
                // bet.
                if (session.phase == PHASE_FREE) {
                    /*Bonus spins cost nothing.*/
                    freeSpin(player, session);
                } else {
                    long bet = clamp(amount);
                    // Nothing changes when the stake cannot be taken, not even spinId.
                    if (!take(player, bet)) {
                        return;
                    }
                    spin(player, session, bet);
                }
            }
            case "buy" -> {
                /*No buying while a bonus is already running.*/
                if (session.phase != PHASE_BASE) {
                    return;
                }
                long bet = clamp(amount);
                // Buying costs 33.8x the bet, in integer hundredths: a bet of 100 takes 3380, a
                // bet of 7 takes 236 after truncation.
                if (!take(player, bet * 3380L / 100L)) {
                    return;
                }
                /*Bonus wins are paid against this bet.*/
                session.bet = bet;
                // No base spin preceded the bought bonus, so the frame and state carry no window
                // and no steps until the first free spin.
                session.last = null;
                session.won = 0;
                session.maxWin = false;
                // Bumped so viewers see a new event even though no reels were spun.
                session.spinId++;
                // A bought bonus always grants 8 spins, whatever the reels would have given.
                startBonus(session, 8);
                // Shown at once, since there is no base-spin reveal to wait for.
                showcase(frame(player.method_5667(), session, 2), 0);
                markDirty();
            }
            default -> {
            }
        }
    }

    /**
     * Plays one paid base spin: pays its win at once, then opens the bonus if enough holes landed.
     */
    private void spin(class_3222 player, Session session, long bet) {
        session.bet = bet;
        session.last = Galaxy.spin(rng);
        session.spinId++;
        /*A base spin has no multiplier, so reset what the last bonus left behind.*/
        session.multiplierBefore = 1;
        session.multiplier = 1;
        session.bonusWon = 0;
        // pays() is in hundredths of the bet: pays 250 on a bet of 40 wins 100; the division
        // truncates.
        long won = bet * session.last.pays() / 100L;
        session.won = won;
        // Max win in the base game means paying at least 1000x the bet, the same ceiling the bonus
        // is capped at.
        session.maxWin = session.last.pays() >= 100000;
        pay(player.method_5667(), won);
        brag(player.method_5667(), bet, won, session.maxWin);
        host.spin();
        int spins = Galaxy.bonusSpins(session.last.holes());
        if (spins > 0) {
            startBonus(session, spins);
            // Delayed by the reveal time so the bonus counters appear only after the triggering
            // spin has played out.
            showcase(frame(player.method_5667(), session, 2), revealTicks(session.last));
        }
        markDirty();
    }

    /**
     * Opens a free-spins round; leaves bet untouched so wins are paid against whatever was last
     * staked.
     */
    private void startBonus(Session session, int spins) {
        session.phase = PHASE_FREE;
        session.freeLeft = spins;
        session.freeTotal = spins;
        // Bonus rounds start at a 2x multiplier, unlike the 1x base game.
        session.multiplierBefore = 2;
        session.multiplier = 2;
        session.bonusWon = 0;
        session.added = 0;
        /*A fresh bonus has nothing won yet.*/
        session.lastBonus = -1L;
    }

    /** One free spin of the bonus round. */
    private void freeSpin(class_3222 player, Session session) {
        // Guards against a "spin" arriving after the round already ended.
        if (session.freeLeft <= 0) {
            return;
        }
        // The current multiplier is passed in and the spin returns the next one, so it carries
        // through the round.
        Galaxy.Spin spin = Galaxy.freeSpin(rng, session.multiplier);
        session.last = spin;
        session.spinId++;
        session.freeLeft--;
        session.multiplierBefore = session.multiplier;
        session.multiplier = spin.multiplier();
        session.added = 0;
        // Three or more holes retrigger: +4 spins, also added to the total so the counter reads
        // e.g. 5 of 12.
        if (spin.holes() >= 3) {
            session.freeLeft += 4;
            session.freeTotal += 4;
            session.added = 4;
        }
        long won = session.bet * spin.pays() / 100L;
        /*The bonus as a whole never pays more than 1000x the bet.*/
        long cap = session.bet * 1000L;
        // Trims the win to what is left under the cap: bet 10, cap 10000, bonusWon 9800 and a raw
        // win of 500 pay only 200; max(0, ...) keeps it from going negative.
        won = Math.max(0, Math.min(won, cap - session.bonusWon));
        session.won = won;
        session.bonusWon += won;
        pay(player.method_5667(), won);
        host.spin();
        int delay = revealTicks(spin);
        // Reaching the cap ends the round even with spins left.
        session.maxWin = session.bonusWon >= cap;
        if (session.freeLeft > 0 && !session.maxWin) {
            showcase(frame(player.method_5667(), session, 2), delay);
        } else {
            /*Out of spins or at max win: the round ends on the result card, then the showcase clears.*/
            session.freeLeft = 0;
            session.phase = PHASE_BASE;
            session.lastBonus = session.bonusWon;
            brag(player.method_5667(), session.bet, session.bonusWon, session.maxWin);
            // Result card waits for the final reveal, then the blank showcase follows
            // SHOW_RESULT_TICKS later.
            showcase(frame(player.method_5667(), session, 3), delay);
            showcase(null, delay + SHOW_RESULT_TICKS);
        }
        markDirty();
    }

    /**
     * Example: 3 cascades give 16 + 3 * 22 = 82 ticks.
     */
    private static int revealTicks(Galaxy.Spin spin) {
        return SHOW_DROP_TICKS + spin.cascades() * SHOW_CASCADE_TICKS;
    }

    /** Showcase frame of the bonus round; {@code kind} 2 is a running round, 3 the result card. */
    private class_2487 frame(UUID id, Session session, int kind) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("name", nameOf(id));
        nbt.method_10569("kind", kind);
        nbt.method_10569("reels", 5);
        nbt.method_10569("rows", 5);
        nbt.method_10569("free", session.freeLeft);
        nbt.method_10569("total", session.freeTotal);
        nbt.method_10569("mul", session.multiplier);
        nbt.method_10544("won", session.bonusWon);
        nbt.method_10556("maxWin", session.maxWin);
        nbt.method_10544("bet", session.bet);
        if (session.last != null) {
            // Only present once a spin exists; a bought bonus's first frame has no window.
            nbt.method_10539("window", session.last.last());
        }
        return nbt;
    }

    @Override
    protected void onClose(class_3222 player) {
        Session session = sessions.get(player.method_5667());
        // Only a running bonus owns the showcase, so closing in the base game leaves it alone.
        if (session != null && session.phase != PHASE_BASE) {
            /*Leaving mid-bonus clears the showcase; the session itself is kept.*/
            showcase(null, 0);
        }
    }

    @Override
    protected void onTick() {
    }

    @Override
    public void dispose() {
        // Bonus state still pending is dropped along with the sessions, with no payout.
        sessions.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        Session session = sessions.get(viewer.method_5667());
        // A player who never acted still gets spin 0 and the base phase, so the client has
        // defaults.
        if (session == null) {
            nbt.method_10569("spin", 0);
            nbt.method_10569("phase", PHASE_BASE);
            return nbt;
        }
        // spinId rises on every spin and on a bought bonus, so a client can tell a new result from
        // a repeat.
        nbt.method_10569("spin", session.spinId);
        nbt.method_10569("phase", session.phase);
        nbt.method_10544("bet", session.bet);
        /*Win of the viewer's latest spin.*/
        nbt.method_10544("won", session.won);
        nbt.method_10544("bonusWon", session.bonusWon);
        nbt.method_10569("free", session.freeLeft);
        nbt.method_10569("freeTotal", session.freeTotal);
        nbt.method_10569("mulBefore", session.multiplierBefore);
        nbt.method_10569("mul", session.multiplier);
        nbt.method_10569("added", session.added);
        // -1 means no bonus has just ended; the first spin afterwards resets it.
        nbt.method_10544("lastBonus", session.lastBonus);
        nbt.method_10556("maxWin", session.maxWin);
        if (session.last != null) {
            class_2499 steps = new class_2499();
            for (Galaxy.Step step : session.last.steps()) {
                class_2487 row = new class_2487();
                row.method_10539("w", step.window());
                row.method_10539("h", step.hits());
                row.method_10569("p", step.pays());
                row.method_10569("m", step.multiplier());
                steps.add(row);
            }
            nbt.method_10566("steps", steps);
            nbt.method_10569("holes", session.last.holes());
        }
        return nbt;
    }
}
