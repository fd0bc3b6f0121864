/*
 * Lets each player drop balls on a Plinko board, and each drop is settled at once. "drop" takes a
 * clamped stake and draws a result at the player's risk setting. It then pays the bet scaled by
 * the slot's percentage and records the ball in a capped history and a running net total. "risk"
 * only changes the stored setting. state sends the viewer's history and totals.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Plinko;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** The drop board. A ball merely falls; the geometry decides. */
public final class PlinkoTable extends CasinoTable {

    /** How many recent balls the client is sent. */
    private static final int KEEP = 24;

    /** A finished drop as shown to the client. */
    private record Drop(int id, Plinko.Drop drop, long bet, long won) { }

    /**
     * next is the id of the latest ball, 0 before any drop. session is the net gain over all
     * drops, and risk starts at 1.
     */
    private static final class Player {
        final Deque<Drop> recent = new ArrayDeque<>();
        int next;
        long session;
        int risk = 1;
    }

    private final Map<UUID, Player> players = new HashMap<>();

    public PlinkoTable(CasinoBlockEntity host) {
        super(host);
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Player me = players.computeIfAbsent(player.method_5667(), k -> new Player());
        if (action.equals("risk")) {
            if (Plinko.allowed(arg)) {
                me.risk = arg;
                markDirty();
            }
            return;
        }
        if (!action.equals("drop")) return;
        // An allowed argument on a drop also switches the risk before the ball falls. Any other
        // argument keeps the current risk.
        if (Plinko.allowed(arg)) me.risk = arg;
        long bet = clamp(amount);
        if (!take(player, bet)) return;
        Plinko.Drop drop = Plinko.drop(rng, me.risk);
        // pays is a percentage, and integer division truncates: a bet of 7 at pays 150 gives 1050
        // / 100 = 10, and session rises by 10 - 7 = 3.
        long won = bet * drop.pays() / 100;
        me.next++;
        // Ids count up from 1 and never reset, so the client can tell new balls from ones it has
        // already shown.
        me.recent.addLast(new Drop(me.next, drop, bet, won));
        while (me.recent.size() > KEEP) me.recent.removeFirst();
        me.session += won - bet;
        payWin(player.method_5667(), bet, won);
        sound(GalaxySounds.CASINO_CHIP, 0.4f, 1.5f);
        markDirty();
    }

    @Override
    protected void onTick() {
        // No clock: every ball has already found its slot by the time it is seen.
    }

    @Override
    public void dispose() {
        // Every drop is settled at once, so pulling the board out of the world owes nothing.
        players.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 tag = base(viewer);
        Player me = players.get(viewer.method_5667());
        // A viewer with no history gets the same defaults a new Player starts with: ball 0 and
        // risk 1.
        if (me == null) {
            tag.method_10569("ball", 0);
            tag.method_10569("risk", 1);
            return tag;
        }
        tag.method_10569("ball", me.next);
        tag.method_10569("risk", me.risk);
        tag.method_10544("session", me.session);
        class_2499 drops = new class_2499();
        for (Drop drop : me.recent) {
            class_2487 row = new class_2487();
            row.method_10569("id", drop.id());
            row.method_10539("path", drop.drop().path());
            row.method_10569("slot", drop.drop().slot());
            row.method_10569("pays", drop.drop().pays());
            row.method_10544("bet", drop.bet());
            row.method_10544("won", drop.won());
            drops.add(row);
        }
        tag.method_10566("drops", drops);
        return tag;
    }
}
