/*
 * Runs Minedrop per player UUID. A base spin plays on a fresh wall and pays at once. Three or more
 * eyes start an 8-spin bonus, which "buy" can also start directly for 35.3x the bet. Every free
 * spin plays on session.mine, the wall created when the bonus starts, so hits build up across the
 * round. Three or more eyes on a free spin add 4 spins. The bonus pays at most 1000x the bet in
 * total. When spins run out or the cap is reached, the round closes on a result card. Showcase
 * frames are delayed by revealTicks so they appear after the spin's animation.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Minedrop;

/**
 * Minedrop: the base game and its free-spins bonus, played on a mine wall that carries over from one
 * bonus spin to the next.
 */
public final class MinedropTable extends CasinoTable {
    /**
     * The phase values are written as is into state() and checked by act().
     */
    public static final int PHASE_BASE = 0;
    public static final int PHASE_FREE = 2;
    /**
     * Used by revealTicks: a base drop time, a per-hit time for the busiest column, and an extra
     * time when any chest opens.
     */
    private static final int SHOW_DROP_TICKS = 12;
    private static final int SHOW_HIT_TICKS = 3;
    private static final int SHOW_CHEST_TICKS = 16;
    private static final int SHOW_RESULT_TICKS = 120;

    /**
     * Per-player state. won is the latest spin's win, and bonusWon is the running bonus total.
     * lastBonus stays -1 until a bonus ends. mine is set only by startBonus and is kept after the
     * round.
     */
    private static final class Session {
        int spinId;
        Minedrop.Spin last;
        long bet;
        long won;
        int phase;
        int freeLeft;
        int freeTotal;
        Minedrop.Mine mine;
        int multiplierBefore = 1;
        int multiplier = 1;
        long bonusWon;
        long lastBonus = -1L;
        int added;
        boolean maxWin;
    }

    private final Map<UUID, Session> sessions = new HashMap<>();

    public MinedropTable(CasinoBlockEntity host) {
        super(host);
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Session session = sessions.computeIfAbsent(player.method_5667(), k -> new Session());
        switch (action) {
            case "spin" -> {
                // Any new spin clears the headline of the last bonus.
                session.lastBonus = -1L;
                if (session.phase == PHASE_FREE) {
                    /*Bonus spins cost nothing.*/
                    freeSpin(player, session);
                } else {
                    long bet = clamp(amount);
                    if (!take(player, bet)) {
                        return;
                    }
                    spin(player, session, bet);
                }
            }
            case "buy" -> {
                if (session.phase != PHASE_BASE) {
                    return;
                }
                long bet = clamp(amount);
                // The bonus costs 35.3x the bet, rounded down: bet 100 costs 3530, and bet 3 costs
                // 10590 / 100 = 105.
                if (!take(player, bet * 3530L / 100L)) {
                    return;
                }
                /*Bonus wins are paid against this bet.*/
                session.bet = bet;
                // Clears the previous spin, so state() shows no old drop for the bought round.
                session.last = null;
                session.won = 0;
                session.maxWin = false;
                session.spinId++;
                startBonus(session, 8);
                showcase(frame(player.method_5667(), session, 2), 0);
                markDirty();
            }
            default -> {
            }
        }
    }

    private void spin(class_3222 player, Session session, long bet) {
        session.bet = bet;
        // A base spin uses its own fresh wall and the false flag, so a stored bonus wall is never
        // touched.
        session.last = Minedrop.play(rng, Minedrop.Mine.fresh(), false);
        session.spinId++;
        session.multiplierBefore = 1;
        session.multiplier = 1;
        session.bonusWon = 0;
        long won = bet * session.last.pays() / 100L;
        session.won = won;
        // pays is in hundredths, so 100000 means 1000x the bet.
        session.maxWin = session.last.pays() >= 100000;
        pay(player.method_5667(), won);
        brag(player.method_5667(), bet, won, session.maxWin);
        host.spin();
        // The bonus frame waits until this spin's reveal has played out.
        if (session.last.eyes() >= 3) {
            startBonus(session, 8);
            showcase(frame(player.method_5667(), session, 2), revealTicks(session.last));
        }
        markDirty();
    }

    private void startBonus(Session session, int spins) {
        session.phase = PHASE_FREE;
        session.freeLeft = spins;
        session.freeTotal = spins;
        // Each bonus starts on a new wall, with the multiplier back at 1.
        session.mine = Minedrop.Mine.fresh();
        session.multiplierBefore = 1;
        session.multiplier = 1;
        session.bonusWon = 0;
        session.added = 0;
        /*A fresh bonus has nothing won yet, and must forget the one before it.*/
        session.lastBonus = -1L;
    }

    private void freeSpin(class_3222 player, Session session) {
        // Without spins left or a wall, nothing is played and nothing changes.
        if (session.freeLeft <= 0 || session.mine == null) {
            return;
        }
        Minedrop.Spin spin = Minedrop.play(rng, session.mine, true);
        session.last = spin;
        session.spinId++;
        // The count drops before the retrigger check, so a last spin with 3 eyes goes 1 to 0 and
        // then to 4, and the round continues.
        session.freeLeft--;
        session.multiplierBefore = session.multiplier;
        session.multiplier = spin.multiplier();
        session.added = 0;
        if (spin.eyes() >= 3) {
            session.freeLeft += 4;
            session.freeTotal += 4;
            session.added = 4;
        }
        // For example, with bet 100 the cap is 100000. With 99000 already won and a spin worth
        // 2000, only 1000 is paid. max(0, ...) keeps the payout from going negative.
        long cap = session.bet * 1000L;
        long won = Math.max(0, Math.min(session.bet * spin.pays() / 100L, cap - session.bonusWon));
        session.won = won;
        session.bonusWon += won;
        // Reaching the cap ends the round even when spins are left.
        session.maxWin = session.bonusWon >= cap;
        pay(player.method_5667(), won);
        host.spin();
        int delay = revealTicks(spin);
        // The result card shows after the reveal, and the showcase clears SHOW_RESULT_TICKS later.
        if (session.freeLeft <= 0 || session.maxWin) {
            /*Out of spins or at max win: the round ends on the result card, then the showcase clears.*/
            session.freeLeft = 0;
            session.phase = PHASE_BASE;
            session.lastBonus = session.bonusWon;
            brag(player.method_5667(), session.bet, session.bonusWon, session.maxWin);
            showcase(frame(player.method_5667(), session, 3), delay);
            showcase(null, delay + SHOW_RESULT_TICKS);
        } else {
            showcase(frame(player.method_5667(), session, 2), delay);
        }
        markDirty();
    }

    private static int revealTicks(Minedrop.Spin spin) {
        // For example, a busiest column of 4 hits with a chest gives 12 + 4 * 3 + 16 = 40 ticks.
        int most = 0;
        boolean chest = false;
        for (int column = 0; column < 5; column++) {
            most = Math.max(most, spin.hits()[column]);
            chest |= spin.chests()[column] > 0;
        }
        return SHOW_DROP_TICKS + most * SHOW_HIT_TICKS + (chest ? SHOW_CHEST_TICKS : 0);
    }

    private class_2487 frame(UUID id, Session session, int kind) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("name", nameOf(id));
        nbt.method_10569("kind", kind);
        nbt.method_10569("reels", 5);
        nbt.method_10569("rows", 6);
        nbt.method_10569("free", session.freeLeft);
        nbt.method_10569("total", session.freeTotal);
        nbt.method_10569("mul", session.multiplier);
        nbt.method_10544("won", session.bonusWon);
        nbt.method_10544("bet", session.bet);
        nbt.method_10556("maxWin", session.maxWin);
        /*The wall as it stands, or a fresh one when there is none yet.*/
        Minedrop.Mine mine = session.mine != null ? session.mine : Minedrop.Mine.fresh();
        // clone() gives the frame its own array, so later spins that change the wall do not change
        // a frame already queued.
        nbt.method_10539("window", mine.type.clone());
        return nbt;
    }

    @Override
    protected void onClose(class_3222 player) {
        Session session = sessions.get(player.method_5667());
        // Only a running bonus has a showcase to clear.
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
        sessions.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        // A viewer with no session gets only the spin counter and the base phase.
        Session session = sessions.get(viewer.method_5667());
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
        nbt.method_10569("mulBefore", session.multiplierBefore);
        nbt.method_10569("mul", session.multiplier);
        nbt.method_10569("added", session.added);
        nbt.method_10544("lastBonus", session.lastBonus);
        nbt.method_10556("maxWin", session.maxWin);
        if (session.last != null) {
            Minedrop.Spin spin = session.last;
            nbt.method_10539("drops", spin.drops());
            /*The wall as the drop found it.*/
            nbt.method_10539("types", spin.before().type);
            nbt.method_10539("hp", spin.before().hp);
            nbt.method_10539("hits", spin.hits());
            nbt.method_10539("chests", spin.chests());
            nbt.method_10539("chestBefore", spin.before().chest);
            nbt.method_10569("blockPays", spin.blockPays());
            nbt.method_10569("eyes", spin.eyes());
        }
        // The current wall is sent only while a bonus is running, as copies of its arrays.
        if (session.phase == PHASE_FREE && session.mine != null) {
            /*Where the wall stands right now.*/
            nbt.method_10539("mineNow", session.mine.type.clone());
            nbt.method_10539("hpNow", session.mine.hp.clone());
            nbt.method_10539("chestNow", session.mine.chest.clone());
        }
        return nbt;
    }
}
