package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Slots;

/** One slot machine per block, with a separate session per player. */
public final class SlotsTable extends CasinoTable {

    /** Base game. */
    public static final int PHASE_BASE = 0;

    /** Bonus wheel, waiting for the player to spin or decline it. */
    public static final int PHASE_WHEEL = 1;

    /** Free spins. */
    public static final int PHASE_FREE = 2;

    /** Ticks spent on the bonus wheel before it settles and free spins begin. */
    private static final int WHEEL_TICKS = 60;

    /** How long the base reels spin before the result is shown. */
    private static final int SHOW_BASE_DELAY = 40;

    /** How long free spin reels spin before the result is shown. */
    private static final int SHOW_FREE_DELAY = 32;

    /**
     * How long the bonus total stays shown before the showcase is cleared.
     */
    private static final int SHOW_RESULT_TICKS = 120;

    /** Showcase kinds; a showcase of {@code null} means "nothing is playing". */
    public static final int SHOW_WHEEL = 1, SHOW_FREE = 2, SHOW_OVER = 3;

    private static final class Session {
        int spinId;
        Slots.Spin last;
        long bet;
        long won;
        int phase;
        /**
         * -1 means the wheel has not been spun yet; "wheel" and "decline" are accepted only then.
         */
        int wheelIndex = -1;      // selected wheel sector, -1 — not chosen yet.
        int freeLeft;
        int freeTotal;
        boolean superBonus;
        long bonusWon;
        /**
         * Super-bonus multipliers that stay on the grid, indexed [reel][row], 5 by 4.
         */
        int[][] sticky;           // null on the regular bonus.
        boolean firstFree;
        /**
         * Greater than 0 only while the wheel animates; onTick counts it down to 0 and then starts
         * the bonus.
         */
        int wheelSpinning;         // ticks left until the wheel settles.

        // Total of the last finished bonus.
        long lastBonus = -1;      // -1 — no bonus this turn

        // How many free spins the last spin added.
        int added;
        boolean maxWin;           // the win cap has been reached.
    }

    private final Map<UUID, Session> sessions = new HashMap<>();

    public SlotsTable(CasinoBlockEntity host) {
        super(host);
    }

    /**
     * A session is created the first time a player acts or spins, and kept until dispose().
     */
    private Session session(UUID id) {
        return sessions.computeIfAbsent(id, k -> new Session());
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Session session = session(player.method_5667());
        switch (action) {
            case "spin" -> {
                // During free spins a spin costs nothing; otherwise the bet is taken.
                if (session.phase == PHASE_WHEEL) {
                    return;
                }
                session.lastBonus = -1;
                if (session.phase == PHASE_FREE) {
                    freeSpin(player, session);
                    return;
                }
                long bet = clamp(amount);
                if (!take(player, bet)) {
                    return;
                }
                spin(player, session, bet);
            }
            case "buy", "buy_super" -> {
                // Buy free spins — only from the base screen.
                if (session.phase != PHASE_BASE) {
                    return;
                }
                boolean superBonus = action.equals("buy_super");
                long bet = clamp(amount);
                // The price is in hundredths of the bet: 38 times the bet for the wheel bonus and
                // 97.5 times for the super bonus. For example, a bet of 100 costs 3800 or 9750.
                if (!take(player, bet * (superBonus ? 9750 : 3800) / 100)) {
                    return;
                }
                // The clamped bet is kept as the base for the bonus wins, its cap and its floor.
                session.bet = bet;
                session.last = null;
                session.won = 0;
                session.maxWin = false;
                session.spinId++;
                session.bonusWon = 0;
                session.lastBonus = -1;
                if (superBonus) {
                    // The super bonus skips the wheel — at once 10 free spins.
                    startBonus(session, true, 10);
                    showcase(frame(player.method_5667(), session, SHOW_FREE), 0);
                } else {
                    session.phase = PHASE_WHEEL;
                    session.wheelIndex = -1;
                    showcase(frame(player.method_5667(), session, SHOW_WHEEL), 0);
                }
                markDirty();
            }
            case "wheel" -> {
                if (session.phase != PHASE_WHEEL || session.wheelIndex >= 0) {
                    return;
                }
                // Picks the sector now; the bonus itself starts in onTick once WHEEL_TICKS have
                // passed.
                session.wheelIndex = rng.nextInt(Slots.WHEEL.length);
                session.wheelSpinning = WHEEL_TICKS;
                markDirty();
            }
            case "decline" -> {
                // Skip the wheel and take the plain 10 free spins.
                if (session.phase != PHASE_WHEEL || session.wheelIndex >= 0) {
                    return;
                }
                startBonus(session, false, 10);
                showcase(frame(player.method_5667(), session, SHOW_FREE), 0);
                markDirty();
            }
            default -> {}
        }
    }

    private void spin(class_3222 player, Session session, long bet) {
        session.bet = bet;
        session.last = Slots.spin(rng);
        session.spinId++;
        session.bonusWon = 0;

        // Forget any wheel result from an earlier bonus.
        session.wheelIndex = -1;
        // pays() is in hundredths of the bet: pays 250 on a bet of 40 returns 100. Results round
        // down.
        long won = bet * session.last.pays() / 100;
        session.won = won;
        // The max-win flag is set when a base spin pays at least 1000 times the bet.
        session.maxWin = session.last.pays() >= 100000;
        pay(player.method_5667(), won);
        brag(player.method_5667(), bet, won, session.maxWin);
        host.spin();
        if (session.last.superBonus()) {
            startBonus(session, true, 10);
            // The showcase waits SHOW_BASE_DELAY so the reels can land first.
            showcase(frame(player.method_5667(), session, SHOW_FREE), SHOW_BASE_DELAY);
        } else if (session.last.bonus()) {
            session.phase = PHASE_WHEEL;
            showcase(frame(player.method_5667(), session, SHOW_WHEEL), SHOW_BASE_DELAY);
        }
        markDirty();
    }

    private void startBonus(Session session, boolean superBonus, int spins) {
        session.phase = PHASE_FREE;
        session.added = 0;
        session.lastBonus = -1;
        session.wheelSpinning = 0;
        session.superBonus = superBonus;
        session.freeLeft = spins;
        session.freeTotal = spins;
        session.bonusWon = 0;
        session.firstFree = true;
        // Only the super bonus keeps multipliers on the grid.
        session.sticky = superBonus ? new int[5][4] : null;
    }

    private void freeSpin(class_3222 player, Session session) {
        if (session.freeLeft <= 0) {
            return;
        }
        // The last flag is true only on the first spin of a super bonus.
        Slots.Spin spin = Slots.freeSpin(rng, session.sticky,
                session.superBonus && session.firstFree);
        session.firstFree = false;
        session.last = spin;
        session.spinId++;
        session.freeLeft--;
        if (session.sticky != null) {
            // Positive multipliers overwrite the stored ones; cells with 0 keep their earlier
            // value.
            for (int reel = 0; reel < 5; reel++) {
                for (int row = 0; row < 4; row++) {
                    if (spin.mult()[reel][row] > 0) {
                        session.sticky[reel][row] = spin.mult()[reel][row];
                    }
                }
            }
        }
        session.added = 0;
        // Three or more scatters add 5 spins to both the remaining count and the total.
        if (spin.scatters() >= 3) {
            session.freeLeft += 5;
            session.freeTotal += 5;
            session.added = 5;
        }

        // Bonus winnings are capped at 1000 times the bet; reaching the cap ends the bonus.
        long cap = session.bet * 1000L;
        // The win is capped so the bonus total never goes above the cap. For example, with a bet
        // of 10, a cap of 10000 and 9900 already won, a spin worth 500 pays 100.
        long won = Math.max(0, Math.min(session.bet * spin.pays() / 100, cap - session.bonusWon));
        session.won = won;
        session.bonusWon += won;
        pay(player.method_5667(), won);
        host.spin();
        session.maxWin = session.bonusWon >= cap;
        if (session.maxWin) {
            session.freeLeft = 0;
        }
        if (session.freeLeft <= 0) {
            // Guaranteed minimum for the bonus: top up if it paid less.
            long floor = session.bet * Slots.floor(session.superBonus) / 100;
            if (session.bonusWon < floor) {
                long extra = floor - session.bonusWon;
                session.bonusWon += extra;
                session.won += extra;
                pay(player.method_5667(), extra);
            }
            session.phase = PHASE_BASE;
            session.lastBonus = session.bonusWon;
            brag(player.method_5667(), session.bet, session.bonusWon, session.maxWin);

            // Show the bonus total, then clear the showcase.
            showcase(frame(player.method_5667(), session, SHOW_OVER), SHOW_FREE_DELAY);
            // The clear is queued after the total frame has been shown for SHOW_RESULT_TICKS.
            showcase(null, SHOW_FREE_DELAY + SHOW_RESULT_TICKS);
        } else {
            showcase(frame(player.method_5667(), session, SHOW_FREE), SHOW_FREE_DELAY);
        }
        markDirty();
    }

    /**
     * Showcase state for all viewers of the block: reels, multipliers and counters.
     */
    private class_2487 frame(UUID id, Session session, int kind) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("name", nameOf(id));
        nbt.method_10569("kind", kind);
        nbt.method_10556("super", session.superBonus);
        nbt.method_10569("reels", 5);
        nbt.method_10569("rows", 4);
        nbt.method_10569("free", session.freeLeft);
        nbt.method_10569("total", session.freeTotal);
        nbt.method_10544("won", session.bonusWon);
        nbt.method_10544("bet", session.bet);
        nbt.method_10556("maxWin", session.maxWin);
        if (session.last != null) {
            // The 5×4 grid is flattened reel by reel: cell (reel, row) goes to reel * 4 + row.
            int[] window = new int[20];
            int[] mult = new int[window.length];
            for (int reel = 0; reel < 5; reel++) {
                for (int row = 0; row < 4; row++) {
                    window[reel * 4 + row] = session.last.window()[reel][row].ordinal();
                    mult[reel * 4 + row] = session.last.mult()[reel][row];
                }
            }
            nbt.method_10539("window", window);
            nbt.method_10539("mult", mult);
        }
        return nbt;
    }

    @Override
    protected void onClose(class_3222 player) {
        // Leaving outside the base game clears the showcase.
        Session session = sessions.get(player.method_5667());
        // In the base game there is no showcase, so nothing is cleared.
        if (session != null && session.phase != PHASE_BASE) {
            showcase(null, 0);
        }
    }

    @Override
    protected void onTick() {
        for (Session session : sessions.values()) {
            // Sessions that are not spinning the wheel are skipped.
            if (session.wheelSpinning <= 0) {
                continue;
            }
            if (--session.wheelSpinning > 0) {
                continue;
            }
            // The wheel has stopped — start the freespins.
            int value = Slots.WHEEL[session.wheelIndex];
            // A wheel value of -1 starts the super bonus with 10 spins; any other value is the
            // number of plain free spins.
            startBonus(session, value == -1, value == -1 ? 10 : value);
            // Finds the session's owner so the frame carries the owner's name.
            for (Map.Entry<UUID, Session> entry : sessions.entrySet()) {
                if (entry.getValue() == session) {
                    // The end of the wheel spin is the start of the freespins: the showcase reacts at once, with no delay.
                    showcase(frame(entry.getKey(), session, SHOW_FREE), 0);
                }
            }
            markDirty();
        }
    }

    @Override
    public void dispose() {
        // Unfinished bonuses are dropped without a payout.
        sessions.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        Session session = sessions.get(viewer.method_5667());
        // A viewer who has never played sees spin 0 in the base phase.
        if (session == null) {
            nbt.method_10569("spin", 0);
            nbt.method_10569("phase", PHASE_BASE);
            return nbt;
        }
        nbt.method_10569("spin", session.spinId);
        nbt.method_10569("phase", session.phase);
        nbt.method_10544("bet", session.bet);
        nbt.method_10544("won", session.won);
        nbt.method_10544("bonusWon", session.bonusWon);
        nbt.method_10569("free", session.freeLeft);
        nbt.method_10569("freeTotal", session.freeTotal);
        nbt.method_10556("super", session.superBonus);
        nbt.method_10569("wheel", session.wheelIndex);
        nbt.method_10569("added", session.added);
        nbt.method_10544("lastBonus", session.lastBonus);
        // The client gets only whether the wheel is turning, not the ticks left.
        nbt.method_10556("wheelSpinning", session.wheelSpinning > 0);
        nbt.method_10556("maxWin", session.maxWin);
        if (session.last != null) {
            int[] window = new int[20];
            int[] mult = new int[window.length];
            for (int reel = 0; reel < 5; reel++) {
                for (int row = 0; row < 4; row++) {
                    window[reel * 4 + row] = session.last.window()[reel][row].ordinal();
                    mult[reel * 4 + row] = session.last.mult()[reel][row];
                }
            }
            nbt.method_10539("window", window);
            nbt.method_10539("mult", mult);
            nbt.method_10569("scatters", session.last.scatters());
        }
        return nbt;
    }
}
