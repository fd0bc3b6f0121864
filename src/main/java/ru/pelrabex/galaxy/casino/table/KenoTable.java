/*
 * Keeps a Keno card of 40 cells per player UUID. "pick" toggles a cell, up to 8 picks. "clear"
 * empties the card, and "lucky" refills it at random. "draw" charges the bet, plays Keno with the
 * picked cells and pays the bet scaled by the draw's pays, read in hundredths. Picks persist
 * across draws, and state() mirrors the card and the latest draw for the viewer.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Keno;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** Keno. Picking numbers stakes nothing; only the draw takes a bet. */
public final class KenoTable extends CasinoTable {
    private static final class Card {
        /**
         * picked and picks are always updated together, so picks equals the number of true cells
         * and stays within 0..8.
         */
        final boolean[] picked = new boolean[40];
        int picks;
        Keno.Draw last;
        long bet;
        long won;
        /** The draw number that produced {@link #last}. */
        int round;
    }

    private final Map<UUID, Card> cards = new HashMap<>();

    public KenoTable(CasinoBlockEntity host) {
        super(host);
    }

    private Card card(UUID id) {
        return cards.computeIfAbsent(id, k -> new Card());
    }

    @Override
    public void act(class_3222 player, String action, int arg, long amount) {
        Card card = card(player.method_5667());
        switch (action) {
            case "pick" -> {
                // Cell indexes outside 0..39 are ignored silently.
                if (arg < 0 || arg >= 40) {
                    return;
                }
                // Unpicking is allowed even at the limit, so a full card can still be changed.
                if (card.picked[arg]) {
                    card.picked[arg] = false;
                    card.picks--;
                } else {
                    // A ninth pick is refused with a note, and the card is left unchanged.
                    if (card.picks >= 8) {
                        note(player, "galaxy.casino.keno.too_many", 8);
                        return;
                    }
                    card.picked[arg] = true;
                    card.picks++;
                }
                sound(GalaxySounds.CASINO_CHIP, 0.4f, 1.5f);
                markDirty();
            }
            case "clear" -> {
                Arrays.fill(card.picked, false);
                card.picks = 0;
                markDirty();
            }
            case "lucky" -> {
                Arrays.fill(card.picked, false);
                card.picks = 0;
                // An arg of 1..8 sets the count, and anything else gives 4: arg 0 or 9 picks 4
                // cells.
                int want = arg > 0 && arg <= 8 ? arg : 4;
                // Repeated cells are simply drawn again. With at most 8 of 40 cells wanted, the
                // loop ends.
                while (card.picks < want) {
                    int cell = rng.nextInt(40);
                    if (!card.picked[cell]) {
                        card.picked[cell] = true;
                        card.picks++;
                    }
                }
                sound(GalaxySounds.CASINO_CHIP, 0.5f, 1.2f);
                markDirty();
            }
            case "draw" -> {
                // An empty card is rejected before any money is taken.
                if (card.picks == 0) {
                    note(player, "galaxy.casino.keno.pick_first", null);
                    return;
                }
                long bet = clamp(amount);
                if (!take(player, bet)) {
                    return;
                }
                card.bet = bet;
                card.last = Keno.play(rng, card.picked, card.picks);
                // pays is in hundredths of the bet: bet 50 with pays 300 wins 150.
                card.won = bet * card.last.pays() / 100L;
                // Counts draws, so the client can tell a new draw from a repeat with identical
                // numbers.
                card.round++;
                payWin(player.method_5667(), bet, card.won);
                sound(GalaxySounds.CASINO_REEL, 0.7f, 1.2f);
                markDirty();
            }
            default -> {
            }
        }
    }

    @Override
    protected void onTick() {
    }

    @Override
    public void dispose() {
        cards.clear();
    }

    @Override
    public class_2487 state(class_3222 viewer) {
        class_2487 nbt = base(viewer);
        Card card = cards.get(viewer.method_5667());
        if (card == null) {
            nbt.method_10569("round", 0);
            nbt.method_10569("picks", 0);
            return nbt;
        }
        nbt.method_10569("round", card.round);
        nbt.method_10569("picks", card.picks);
        // Booleans are written as a 0/1 int array, one entry per cell.
        int[] picked = new int[40];
        for (int i = 0; i < 40; i++) {
            picked[i] = card.picked[i] ? 1 : 0;
        }
        nbt.method_10539("picked", picked);
        // Draw results are only sent once this player has drawn at least once.
        if (card.last != null) {
            nbt.method_10539("drawn", card.last.numbers());
            nbt.method_10569("hits", card.last.hits());
            nbt.method_10569("pays", card.last.pays());
            nbt.method_10544("bet", card.bet);
            nbt.method_10544("won", card.won);
        }
        return nbt;
    }
}
