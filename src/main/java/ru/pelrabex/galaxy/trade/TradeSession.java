/*
 * Runs one trade between two players from creation to completion or cancellation. Each side has a
 * 12-slot offer container and a gold amount, and moves from open to accepted to confirmed.
 * `TradeManager` creates the session and calls `open` to show both windows, then calls `tick` each
 * server tick. Withdrawing resets both sides, and gold can only change while a side is open. When
 * both sides confirm, `complete` swaps gold minus fees and hands each container to the partner.
 * `cancel` returns the containers to their owners instead. Both paths mark the session finished,
 * remove it from the manager and close its windows.
 */
package ru.pelrabex.galaxy.trade;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.TradeScreenHandler;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * One live trade between two players. The session owns both offer containers; the items stay in them until the deal completes or is cancelled.
 */
public final class TradeSession {

    public static final int OFFER_SLOTS = 12;
    public static final double REACH = 10.0;
    public static final int FEE_PERCENT = 5;

    /**
     * Five percent rounded down, but at least 1 for any positive amount: 10 gives 1, 30 gives 1,
     * 250 gives 12, while 0 or less gives 0.
     */
    public static int fee(int amount) {
        return amount <= 0 ? 0 : Math.max(1, amount * FEE_PERCENT / 100);
    }

    /** The state codes of each side. */
    public static final int OPEN = 0;
    public static final int ACCEPTED = 1;
    public static final int CONFIRMED = 2;

    /**
     * `playerA` is the offer's sender and `playerB` the recipient; any player who is not `playerA`
     * is treated as side B by the per-side getters.
     */
    private final class_3222 playerA;
    private final class_3222 playerB;
    private final class_1277 offerA = new class_1277(OFFER_SLOTS);
    private final class_1277 offerB = new class_1277(OFFER_SLOTS);

    private int stateA = OPEN;
    private int stateB = OPEN;
    /** Gold each side put in, checked against balances again when the deal completes. */
    private int goldA = 0;
    private int goldB = 0;

    /**
     * Set once by `complete` or `cancel`, and after that every state-changing method returns
     * early.
     */
    private boolean finished;

    TradeSession(class_3222 playerA, class_3222 playerB) {
        this.playerA = playerA;
        this.playerB = playerB;
    }

    public class_3222 partnerOf(class_1657 player) {
        return player == playerA ? playerB : playerA;
    }

    public boolean involves(class_1657 player) {
        return player == playerA || player == playerB;
    }

    public class_1277 offerOf(class_1657 player) {
        return player == playerA ? offerA : offerB;
    }

    public int stateOf(class_1657 player) {
        return player == playerA ? stateA : stateB;
    }

    public int goldOf(class_1657 player) {
        return player == playerA ? goldA : goldB;
    }

    /**
     * Ignored once the side has accepted, so gold cannot change after the partner has seen the
     * accept.
     */
    public void setGold(class_3222 player, int amount) {
        if (locked(player)) {
            return;
        }
        int have = ((GalaxyPlayerDataHolder) player).galaxy$getState().gold();
        // Clamps into the range 0 to the current balance: with 50 gold, 80 becomes 50 and -5
        // becomes 0.
        int clamped = Math.max(0, Math.min(have, amount));
        if (player == playerA) {
            goldA = clamped;
        } else {
            goldB = clamped;
        }
    }

    /**
     * Locked means this side has at least accepted, or the whole session is over.
     */
    public boolean locked(class_1657 player) {
        return finished || stateOf(player) != OPEN;
    }

    public boolean finished() {
        return finished;
    }

    /**
     * Opens the window for `playerA` first, then `playerB`.
     */
    void open() {
        openFor(playerA);
        openFor(playerB);
    }

    private void openFor(class_3222 player) {
        class_3222 partner = partnerOf(player);
        // Each player's factory captures that player and their partner, so the window title and
        // opening data name the other side.
        player.method_17355(new ExtendedScreenHandlerFactory<String>() {
            @Override
            public String getScreenOpeningData(class_3222 viewer) {
                return partner.method_5477().getString();
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43469("galaxy.trade.window_title",
                        new Object[]{partner.method_5477().getString()});
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 viewer) {
                // The handler is bound to `player`, the side this window belongs to.
                return new TradeScreenHandler(syncId, inventory, TradeSession.this, player);
            }
        });
    }

    /**
     * Accepting moves only the caller's side to accepted; un-accepting from accepted or confirmed
     * drops both sides back to open.
     */
    public void toggleAccept(class_3222 player) {
        if (finished) {
            return;
        }
        if (stateOf(player) == OPEN) {
            set(player, ACCEPTED);
        } else {
            // Withdrawing resets both sides and tells the partner.
            stateA = OPEN;
            stateB = OPEN;
            partnerOf(player).method_7353(
                    class_2561.method_43469("galaxy.trade.withdrawn", new Object[]{player.method_5477().getString()}),
                    true);
        }
    }

    /**
     * Confirming requires both sides to have accepted; repeat confirms and confirms after
     * finishing are ignored.
     */
    public void confirm(class_3222 player) {
        if (finished || stateA == OPEN || stateB == OPEN || stateOf(player) == CONFIRMED) {
            return;
        }
        set(player, CONFIRMED);
        // The second confirm triggers completion, whichever side sends it.
        if (stateA == CONFIRMED && stateB == CONFIRMED) {
            complete();
        }
    }

    /**
     * Writes the caller's side only; any player other than `playerA` sets side B.
     */
    private void set(class_1657 player, int state) {
        if (player == playerA) {
            stateA = state;
        } else {
            stateB = state;
        }
    }

    /** Per-tick watchdog. Death arrives through a separate hook in {@link TradeManager}. */
    void tick() {
        if (finished) {
            return;
        }
        // Cancels when either player fails any of these checks.
        if (playerA.method_31481() || playerB.method_31481() || !playerA.method_5805() || !playerB.method_5805()
                || playerA.method_14239() || playerB.method_14239()) {
            cancel(class_2561.method_43471("galaxy.trade.cancelled"));
            return;
        }
        if (!within(playerA, playerB)) {
            cancel(class_2561.method_43471("galaxy.trade.cancelled_far"));
        }
    }

    /**
     * Both players must be in the same world and within `REACH` blocks, compared squared: exactly
     * 10 blocks apart gives 100 against 100 and passes.
     */
    public static boolean within(class_3222 first, class_3222 second) {
        return first.method_37908() == second.method_37908()
                && first.method_5858(second) <= REACH * REACH;
    }

    /**
     * Closing a trade window while the session runs cancels it for both players.
     */
    public void closedBy(class_3222 player) {
        if (!finished) {
            cancel(class_2561.method_43469("galaxy.trade.cancelled_by",
                    new Object[]{player.method_5477().getString()}));
        }
    }

    /**
     * Balances may have dropped since gold was set, so they are rechecked; the first side short of
     * gold cancels the whole deal.
     */
    private void complete() {
        GalaxyPlayerState stateA = ((GalaxyPlayerDataHolder) playerA).galaxy$getState();
        GalaxyPlayerState stateB = ((GalaxyPlayerDataHolder) playerB).galaxy$getState();
        if (stateA.gold() < goldA) {
            cancel(class_2561.method_43469("galaxy.trade.cancelled_gold",
                    new Object[]{playerA.method_5477().getString()}));
            return;
        }
        if (stateB.gold() < goldB) {
            cancel(class_2561.method_43469("galaxy.trade.cancelled_gold",
                    new Object[]{playerB.method_5477().getString()}));
            return;
        }
        // Set before any transfer, so a `closedBy` or `cancel` reached while the windows close
        // does nothing.
        finished = true;
        // Each side pays the fee on gold it receives: A has 100 and gives 40, B has 50 and gives
        // 20, so A ends with 100-40+20-1 = 79 and B with 50-20+40-2 = 68.
        stateA.setGold(stateA.gold() - goldA + goldB - fee(goldB));
        stateB.setGold(stateB.gold() - goldB + goldA - fee(goldA));
        GoldLedger.note(playerA, -goldA + goldB - fee(goldB), "сделка", playerB.method_7334().getName());
        GoldLedger.note(playerB, -goldB + goldA - fee(goldA), "сделка", playerA.method_7334().getName());
        GalaxyNetworking.sendSync(playerA);
        GalaxyNetworking.sendSync(playerB);
        // Each offer container goes to the partner; on cancel the same helper returns it to its
        // owner.
        handOver(offerA, playerB);
        handOver(offerB, playerA);
        playerA.method_7353(class_2561.method_43469("galaxy.trade.done",
                new Object[]{playerB.method_5477().getString()}), false);
        playerB.method_7353(class_2561.method_43469("galaxy.trade.done",
                new Object[]{playerA.method_5477().getString()}), false);
        // The session is removed from the manager before the windows close.
        TradeManager.forget(this);
        closeWindows();
    }

    /**
     * Returns each side's offered items to that side and sends both players the reason; a second
     * call does nothing.
     */
    void cancel(class_2561 why) {
        if (finished) {
            return;
        }
        finished = true;
        handOver(offerA, playerA);
        handOver(offerB, playerB);
        playerA.method_7353(why, false);
        playerB.method_7353(why, false);
        TradeManager.forget(this);
        closeWindows();
    }

    /**
     * Passes every non-empty stack in the container to the target player's inventory, slot by
     * slot.
     */
    private static void handOver(class_1277 offer, class_3222 to) {
        for (int i = 0; i < offer.method_5439(); i++) {
            class_1799 stack = offer.method_5441(i);
            if (!stack.method_7960()) {
                to.method_31548().method_7398(stack);
            }
        }
    }

    /**
     * Closes a player's screen only if it is this session's trade handler, so any other open
     * screen is left alone.
     */
    private void closeWindows() {
        if (playerA.field_7512 instanceof TradeScreenHandler handler && handler.session() == this) {
            playerA.method_7346();
        }
        if (playerB.field_7512 instanceof TradeScreenHandler handler && handler.session() == this) {
            playerB.method_7346();
        }
    }
}
