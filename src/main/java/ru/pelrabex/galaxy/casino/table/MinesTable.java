/*
 * Runs a separate Mines round for each player UUID at one casino table, with each Field holding a
 * game, the stake, the payout and an active flag. "start" takes a clamped stake and begins a
 * round. "reveal" opens cells until a mine ends the round or the board is finished. "cashout"
 * settles at the current multiplier. Leaving or disposing the table settles any active round, and
 * state writes only the viewer's own field for the client.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Mines;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** "Mines". Each player runs an independent field. */
public final class MinesTable extends CasinoTable {

    /**
     * One player's round. The same Field and game are reused for later rounds, and start resets
     * bet, won and active.
     */
    private static final class Field {
        final Mines game = new Mines();
        long bet;
        long won;
        boolean active;
    }

    private final Map<UUID, Field> fields = new HashMap<>();

    public MinesTable(CasinoBlockEntity host) {
        super(host);
    }

    /**
     * Creates an empty field on first use, so any action leaves an entry in the map, even one that
     * does nothing.
     */
    private Field field(UUID id) {
        return fields.computeIfAbsent(id, k -> new Field());
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Field field = field(player.method_5667());
        switch (action) {
            case "start" -> {
                // A second start while a round is running is ignored, so the bet already taken
                // cannot be replaced.
                if (field.active || !Mines.allowed(arg)) return;
                long bet = clamp(amount);
                if (!take(player, bet)) return;
                field.bet = bet;
                field.won = 0;
                field.active = true;
                field.game.start(rng, arg);
                sound(GalaxySounds.CASINO_CHIP, 0.7f, 1.0f);
                markDirty();
            }
            case "reveal" -> {
                if (!field.active) return;
                boolean safe = field.game.reveal(arg);
                // A miss counts as a loss only when the game also reports busted. A finished board
                // pays out on its own, without a cashout action.
                if (!safe && field.game.busted()) {
                    field.active = false;
                    field.won = 0;
                    sound(GalaxySounds.CASINO_LOSE, 1.0f, 0.8f);
                } else if (field.game.finished()) {
                    cashOut(player.method_5667(), field);
                } else if (safe) {
                    sound(GalaxySounds.CASINO_CHIP, 0.5f, 1.3f);
                }
                markDirty();
            }
            case "cashout" -> {
                if (!field.active || !field.game.cashOut()) return;
                cashOut(player.method_5667(), field);
                markDirty();
            }
            default -> { }
        }
    }

    private void cashOut(UUID id, Field field) {
        field.active = false;
        // The payout is floored to whole units: a bet of 7 at multiplier 1.5 gives 10.5, which is
        // stored as 10.
        field.won = (long) Math.floor(field.bet * field.game.multiplier());
        payWin(id, field.bet, field.won);
        sound(GalaxySounds.CASINO_WIN, 0.9f, 1.0f);
    }

    @Override
    protected void onTick() {
        // fields have no clock
    }

    @Override
    protected void onLeave(UUID id, class_3222 player) {
        Field field = fields.get(id);
        if (field == null || !field.active) return;
        // With no cell opened, the stake goes back through pay instead of payWin, and won stays at
        // the 0 set by start.
        if (field.game.opened() == 0) {
            // A bet with nothing revealed is a bet never placed.
            field.active = false;
            pay(id, field.bet);
            return;
        }
        // Otherwise the game is told to cash out, whatever it returns, and the round is then
        // settled like a voluntary cashout.
        field.game.cashOut();
        cashOut(id, field);
    }

    @Override
    public void dispose() {
        // Each active field is settled as if its player had left, with a null player, before the
        // map is emptied.
        for (Map.Entry<UUID, Field> entry : fields.entrySet()) {
            onLeave(entry.getKey(), null);
        }
        fields.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 tag = base(viewer);
        Field field = fields.get(viewer.method_5667());
        if (field == null) {
            tag.method_10569("phase", 0);
            return tag;
        }
        Mines game = field.game;
        tag.method_10569("phase", field.active ? 1 : 2);
        tag.method_10544("bet", field.bet);
        tag.method_10544("won", field.won);
        tag.method_10569("mines", game.mines());
        tag.method_10569("opened", game.opened());
        tag.method_10556("busted", game.busted());
        tag.method_10549("mult", game.multiplier());
        tag.method_10549("next", game.nextMultiplier());
        // Per-cell state: 0 closed, 1 safe, 2 mine. The layout is only revealed
        // once the round is over.
        int[] cells = new int[25];
        for (int i = 0; i < cells.length; i++) {
            // While a round is active, only opened cells are shown. After it ends, an unopened
            // mine shows 2 and an unopened safe cell stays 0.
            cells[i] = game.isOpen(i) ? (game.isMine(i) ? 2 : 1) : (field.active ? 0 : (game.isMine(i) ? 2 : 0));
        }
        tag.method_10539("cells", cells);
        return tag;
    }
}
