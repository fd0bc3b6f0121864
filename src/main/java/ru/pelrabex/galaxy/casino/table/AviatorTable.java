/*
 * Runs Aviator for each player separately at a casino table. Each "fly" action takes the stake,
 * resolves a whole flight at once and pays it out immediately. Only the player's latest round is
 * kept, keyed by UUID, so state() shows the viewer's last flight and dispose has nothing to
 * refund.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Aviator;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Aviator at a table. Every player flies their own plane; there is no shared
 * round.
 */
public final class AviatorTable extends CasinoTable {

    /**
     * The last flight of one player. id grows by one per flight and is sent as "round", where 0
     * means no flight yet.
     */
    private static final class Round {
        Aviator.Flight flight;
        long bet;
        long won;
        int id;
    }

    private final Map<UUID, Round> rounds = new HashMap<>();

    public AviatorTable(CasinoBlockEntity table) {
        super(table);
    }

    @Override
    public void act(class_3222 player, String action, int number, long amount) {
        if (!action.equals("fly")) return;

        long bet = clamp(amount);
        // When the stake cannot be taken, nothing changes and the previous round stays on show.
        if (!take(player, bet)) return;

        Round round = rounds.computeIfAbsent(player.method_5667(), id -> new Round());
        round.flight = Aviator.fly(this.rng);
        round.bet = bet;
        // land counts in hundredths of the bet: a bet of 50 landing at 250 returns 50 * 250 / 100
        // = 125, and integer division drops any fraction.
        round.won = round.flight.won() ? bet * round.flight.land() / 100 : 0;
        round.id++;

        // the flight is decided at once and settled right away, a loss pays nothing
        payWin(player.method_5667(), round.bet, round.won);
        sound(GalaxySounds.CASINO_LAUNCH, 0.7f, 1.0f);
        markDirty();
    }

    @Override
    protected void onTick() {
    }

    @Override
    public void dispose() {
        // every round was settled when it was flown, nothing is owed here
        this.rounds.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        Round round = this.rounds.get(viewer.method_5667());
        if (round == null || round.flight == null) {
            nbt.method_10569("round", 0);
            return nbt;
        }

        nbt.method_10569("round", round.id);
        nbt.method_10569("land", round.flight.land());
        nbt.method_10569("crash", round.flight.crash());
        nbt.method_10569("end", round.flight.end());
        nbt.method_10556("won", round.flight.won());
        nbt.method_10544("bet", round.bet);
        nbt.method_10544("paid", round.won);
        return nbt;
    }
}
