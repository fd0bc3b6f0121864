/*
 * Player-to-player trade screen. On the server, TradeSession supplies both offers and the partner,
 * while the client constructor passes nulls and builds two empty 12-slot containers. Slots 0–11
 * are the player's offer and 12–23 the partner's, each four wide and three tall, followed by 27
 * main and 9 hotbar slots (24–59). Four int properties carry both trade states and gold amounts,
 * and method_7623 copies them from the session before the superclass runs. On the client,
 * lockedForMe falls back to mine being nonzero. Buttons 0 and 1 go to session.toggleAccept and
 * session.confirm, and closing calls session.closedBy.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3915;

import ru.pelrabex.galaxy.trade.TradeSession;

/**
 * Player-to-player trade: two offers of four columns side by side, and the player's own inventory
 * below them.
 *
 * <p>Slot order: first the player's offer, then the partner's (read-only), then the player's
 * inventory.
 */
public class TradeScreenHandler extends class_1703 {
    public static final int ACCEPT_BUTTON = 0;
    public static final int CONFIRM_BUTTON = 1;

    /**
     * Twelve slots at four columns give three rows. For example, slot 6 sits at x = 8 + 2*18 = 44,
     * y = 32 + 1*18 = 50.
     */
    public static final int COLUMNS = 4;
    public static final int MINE_X = 8;
    /**
     * Puts the partner's offer to the right of the player's own.
     */
    public static final int THEIRS_X = 96;
    public static final int OFFER_Y = 32;
    /**
     * The main rows sit at 162, 180 and 198, and the hotbar at 162 + 58 = 220.
     */
    public static final int INVENTORY_Y = 162;

    private final TradeSession session;
    private final class_3222 me;
    private final String partnerName;

    /** Order matters: the client reads them in the same order. */
    private final class_3915 mine = class_3915.method_17403();
    private final class_3915 theirs = class_3915.method_17403();
    private final class_3915 myGold = class_3915.method_17403();
    private final class_3915 theirGold = class_3915.method_17403();

    /** Client side: only the partner's name is known. */
    public TradeScreenHandler(int syncId, class_1661 inventory, String partnerName) {
        this(syncId, inventory, null, null, partnerName);
    }

    public TradeScreenHandler(int syncId, class_1661 inventory, TradeSession session, class_3222 me) {
        // Calls session.partnerOf(me) right away, so this constructor needs a non-null session.
        this(syncId, inventory, session, me, session.partnerOf(me).method_5477().getString());
    }

    private TradeScreenHandler(int syncId, class_1661 inventory, TradeSession session,
                               class_3222 me, String partnerName) {
        super(GalaxyScreenHandlers.TRADE, syncId);
        this.session = session;
        this.me = me;
        this.partnerName = partnerName;

        // Each side's offer is 12 slots, matching the loops below.
        class_1263 myOffer = session != null ? session.offerOf(me) : new class_1277(12);
        class_1263 theirOffer = session != null ? session.offerOf(session.partnerOf(me))
                : new class_1277(12);

        for (int slot = 0; slot < 12; slot++) {
            method_7621(new OfferSlot(myOffer, slot, MINE_X + (slot % COLUMNS) * 18, OFFER_Y + (slot / COLUMNS) * 18, true));
        }
        for (int slot = 0; slot < 12; slot++) {
            method_7621(new OfferSlot(theirOffer, slot, THEIRS_X + (slot % COLUMNS) * 18, OFFER_Y + (slot / COLUMNS) * 18, false));
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(inventory, column + row * 9 + 9, 8 + column * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(inventory, column, 8 + column * 18, INVENTORY_Y + 58));
        }

        method_17362(mine);
        method_17362(theirs);
        method_17362(myGold);
        method_17362(theirGold);
    }

    /** Your own offer freezes once locked; your partner's is never yours to touch. */
    private final class OfferSlot extends class_1735 {
        /**
         * True only for the player's own offer. Partner slots refuse both insert and removal
         * whatever the lock state.
         */
        private final boolean own;

        OfferSlot(class_1263 inventory, int index, int x, int y, boolean own) {
            super(inventory, index, x, y);
            this.own = own;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return own && !lockedForMe();
        }

        @Override
        public boolean method_7674(class_1657 player) {
            return own && !lockedForMe();
        }
    }

    private boolean lockedForMe() {
        // On the client any nonzero state in mine counts as locked.
        return session != null ? session.locked(me) : mine.method_17407() != 0;
    }

    public TradeSession session() {
        return session;
    }

    public String partnerName() {
        return partnerName;
    }

    public int myState() {
        return mine.method_17407();
    }

    public int partnerState() {
        return theirs.method_17407();
    }

    public int myGold() {
        return myGold.method_17407();
    }

    public int partnerGold() {
        return theirGold.method_17407();
    }

    @Override
    public void method_7623() {
        if (session != null) {
            // All four values are read from the session again on each call.
            mine.method_17404(session.stateOf(me));
            theirs.method_17404(session.stateOf(session.partnerOf(me)));
            myGold.method_17404(session.goldOf(me));
            theirGold.method_17404(session.goldOf(session.partnerOf(me)));
        }
        super.method_7623();
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always open on the client. On the server it closes once the session finishes or
        // TradeSession.within fails for the pair.
        return session == null || (!session.finished() && TradeSession.within(me, session.partnerOf(me)));
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // The session is told only when one exists, that is, on the server side.
        if (session != null) session.closedBy(me);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Also returns false when the player's world reports method_8608.
        if (session == null || player.method_37908().method_8608()) return false;
        switch (id) {
            case ACCEPT_BUTTON -> session.toggleAccept(me);
            case CONFIRM_BUTTON -> session.confirm(me);
            // Other ids are rejected.
            default -> { return false; }
        }
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        int theirStart = 12;
        // 24: the player inventory starts after both 12-slot offers.
        int inventoryStart = theirStart * 2;

        class_1799 stack = slot.method_7677();
        class_1799 before = stack.method_7972();
        if (index < theirStart) {                    // from your own offer — into the inventory
            // A locked offer returns empty before merging, so the stack stays put.
            if (lockedForMe() || !method_7616(stack, inventoryStart, this.field_7761.size(), true)) return class_1799.field_8037;
        } else if (index < inventoryStart) {         // the partner's offer cannot be taken
            return class_1799.field_8037;
        } else {                                    // from the inventory — into your offer
            // Inventory stacks can only enter the player's own offer, slots 0–11, and only while
            // it is unlocked.
            if (lockedForMe() || !method_7616(stack, 0, theirStart, false)) return class_1799.field_8037;
        }
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // Returns the pre-move copy.
        return before;
    }
}
