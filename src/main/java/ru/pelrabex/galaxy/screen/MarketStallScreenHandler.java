package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.market.StallRegistry;

/**
 * Stall UI with a permission split: the owner (or anyone, while the stall is
 * free) sees the showcase strip, the 36-slot storage below it and their own
 * inventory under, in one continuous panel. Everyone else sees only their own
 * inventory. {@link #stallSlots()} is the boundary between stall and player slots.
 */
public class MarketStallScreenHandler extends class_1703 {
    public static final int SHOWCASE_X = 27;
    public static final int SHOWCASE_Y = 42;
    public static final int STORAGE_Y = 74;
    public static final int PLAYER_Y = 156;

    private final class_1263 stallInventory;
    private final MarketStallBlockEntity stall;
    private final class_1657 viewer;
    private final boolean ownerView;
    private final class_2338 pos;
    public boolean storageVisible = true; // owner can fold the stall rows away

    /** Looks the stall up at the given position. */
    public MarketStallScreenHandler(int syncId, class_1661 inventory, class_2338 pos) {
        // If the block entity at pos is not a stall, stall is null, and the handler falls back to
        // an owner view over a throwaway 45-slot inventory.
        this(syncId, inventory, stallAt(inventory, pos), pos);
    }

    /** Opens over a stall block entity already in hand. */
    public MarketStallScreenHandler(int syncId, class_1661 inventory, MarketStallBlockEntity stall) {
        this(syncId, inventory, stall, stall.method_11016());
    }

    private MarketStallScreenHandler(int syncId, class_1661 inventory, MarketStallBlockEntity stall, class_2338 pos) {
        super(GalaxyScreenHandlers.MARKET_STALL, syncId);
        this.stall = stall;
        this.pos = pos;
        this.viewer = inventory.field_7546;
        // The 45 slots are 9 for the showcase plus 4 rows of 9 for storage, matching indices 0-44
        // below.
        this.stallInventory = stall != null ? stall : new class_1277(45);
        // The owner view is decided once, at open time; a claim made later does not change which
        // slots this handler has.
        this.ownerView = stall == null || stall.free() || stall.isOwner(inventory.field_7546);

        // Non-owners get no stall slots at all, so player slots start at index 0 in their view.
        if (ownerView) {
            for (int i = 0; i < 9; i++)
                method_7621(new StallSlot(stallInventory, i, SHOWCASE_X + i * 18, SHOWCASE_Y));
            for (int row = 0; row < 4; row++)
                for (int col = 0; col < 9; col++) {
                    // Storage indices run 9 to 44, row-major. For example, row 2, col 3 is 9 + 18
                    // + 3 = 30.
                    int index = 9 + row * 9 + col;
                    method_7621(new StallSlot(stallInventory, index, SHOWCASE_X + col * 18, STORAGE_Y + row * 18));
                }
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(inventory, col + row * 9 + 9, SHOWCASE_X + col * 18, PLAYER_Y + row * 18));
        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(inventory, col, SHOWCASE_X + col * 18, PLAYER_Y + 58));
    }

    /**
     * Stall slot that is only shown and usable while the storage view is on;
     * hidden slots keep their contents.
     */
    private class StallSlot extends class_1735 {
        StallSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7682() {
            // The flag is read per slot on every query, so folding the storage hides the whole
            // stall strip at once without touching its contents.
            return storageVisible;
        }
    }

    private static MarketStallBlockEntity stallAt(class_1661 inventory, class_2338 pos) {
        return inventory.field_7546.method_37908().method_8321(pos) instanceof MarketStallBlockEntity stall ? stall : null;
    }

    public MarketStallBlockEntity stall() {
        return stall;
    }

    public class_2338 pos() {
        return pos;
    }

    public boolean ownerView() {
        return ownerView;
    }

    /** Stall slots are indices 0..stallSlots-1; 0 for non-owners. */
    public int stallSlots() {
        // This must agree with the slots added in the constructor: 9 showcase + 36 storage = 45
        // for owner views.
        return ownerView ? 45 : 0;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // An owner view stays usable only by the stall's owner once it has one.
        if (ownerView && stall != null && stall.owner() != null && !stall.isOwner(player)) return false;
        // A missing or removed stall closes the screen; the range check is 8 blocks, squared.
        return stall != null && !stall.method_11015()
                && player.method_5707(pos.method_46558()) <= 64.0;
    }

    /**
     * Claim-on-stock and release-on-empty, in one place.
     * Runs server-side after slot clicks, on close and when the stall inventory changes.
     */
    private void updateOwnership() {
        // Ownership changes happen only on the server; a client handler and a handler without a
        // stall do nothing here.
        if (stall == null || viewer.method_37908().method_8608()) return;
        if (stall.free()) {
            // A free stall is claimed by the viewer as soon as it holds anything, as long as the
            // registry allows this player to claim on this server.
            if (!stall.method_5442() && StallRegistry.canClaim(viewer.method_5682(), viewer.method_5667()))
                stall.claim(viewer);
        } else if (stall.isOwner(viewer)) {
            // The owner's stall is released only through releaseIfEmpty, so emptying the stall
            // gives up ownership.
            stall.releaseIfEmpty();
        }
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        super.method_7593(slotIndex, button, actionType, player);
        // This runs after super so that the check sees the inventory as it is after the click.
        updateOwnership();
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        updateOwnership();
    }

    @Override
    public void method_7609(class_1263 inventory) {
        super.method_7609(inventory);
        // Only changes to the stall's own inventory count; changes to player slots do not trigger
        // an ownership check.
        if (inventory == stallInventory) updateOwnership();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = (class_1735) field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 original = slot.method_7677();
        class_1799 result = original.method_7972();
        int stallSlots = stallSlots();
        if (index < stallSlots) {
            if (!method_7616(original, stallSlots, field_7761.size(), true)) return class_1799.field_8037;
        } else if (stallSlots > 0) {
            if (!method_7616(original, 0, stallSlots, false)) return class_1799.field_8037;
        } else {
            return class_1799.field_8037;
        }
        if (original.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return result;
    }
}
