package ru.pelrabex.galaxy.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.enigma.CargoCapsuleBlock;
import ru.pelrabex.galaxy.enigma.EnigmaCargo;

/**
 * Menu of the cargo capsule: nine cargo slots in a {@code 3×3} grid above the
 * player's inventory, with buttons to launch the capsule and to load valuables.
 */
public class CargoCapsuleScreenHandler extends class_1703 implements QuickStorage {

    /** Cargo slots in the grid. */
    public static final int SLOTS = 9;
    /** Grid origin. */
    public static final int HOLD_X = 20;
    /**
     * Row and column positions step by 18 per cell, so cargo slot 5 sits at x = 20 + 2 * 18 = 56
     * and y = 37 + 1 * 18 = 55.
     */
    public static final int HOLD_Y = 37;
    /** Player inventory origin. */
    public static final int PLAYER_X = 35;
    public static final int PLAYER_Y = 140;
    /** Button ids. */
    public static final int BUTTON_LAUNCH = 0;
    /**
     * Any other id is refused by the button handler.
     */
    public static final int BUTTON_LOAD = 1;

    /** The lowest sell price at which an item counts as a valuable. */
    public static final double VALUABLE_UNIT = 1.0;

    /** Sync slot holding the total projected sale. */
    private static final int TOTAL = SLOTS * 2;
    /** Sync slot holding the free locker count. */
    private static final int LOCKER_FREE = SLOTS * 2 + 2;
    /** Bit mask of the slots whose item has no sell price on the market. */
    private static final int UNPRICED = SLOTS * 2 + 3;
    /** Total sync slots. */
    private static final int PROPERTIES = SLOTS * 2 + 4;

    private final class_1263 hold;
    private final class_3913 properties;
    private final class_1937 world;
    private final class_2338 pos;
    private final class_1657 viewer;

    /** Client-side creation: an empty hold the server's sync fills in. */
    public CargoCapsuleScreenHandler(int syncId, class_1661 playerInventory) {
        // The client has no world or position, so refresh() returns early and the reach check
        // always passes; the server fills the prices in by syncing.
        this(syncId, playerInventory, new class_1277(SLOTS), null, null);
    }

    public CargoCapsuleScreenHandler(int syncId, class_1661 playerInventory,
                                     class_1263 hold, class_1937 world, class_2338 pos) {
        super(GalaxyScreenHandlers.CARGO_CAPSULE, syncId);
        method_17359(hold, SLOTS);
        this.hold = hold;
        this.world = world;
        this.pos = pos;
        this.viewer = playerInventory.field_7546;
        this.properties = new class_3919(PROPERTIES);

        // Slot order is fixed: 0..8 hold, 9..35 the main inventory, 36..44 the hotbar. The
        // quick-move ranges depend on the hold coming first.
        hold.method_5435(playerInventory.field_7546);
        for (int i = 0; i < SLOTS; i++) {
            method_7621(new class_1735(hold, i,
                    HOLD_X + i % 3 * 18,
                    HOLD_Y + i / 3 * 18));
        }
        // Inventory indices 9..35 are the three main rows; the hotbar, indices 0..8, is added
        // after them.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(playerInventory, column + row * 9 + 9,
                        PLAYER_X + column * 18, PLAYER_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // Three rows take 54 pixels, and four more leave a gap above the hotbar.
            method_7621(new class_1735(playerInventory, column, PLAYER_X + column * 18, PLAYER_Y + 58));
        }
        method_17360(properties);
        refresh();
    }

    /** The sellable value of one slot, in cents. */
    public long slotCents(int slot) {
        // Each cargo slot owns the pair of sync slots slot * 2 and slot * 2 + 1, so the nine slots
        // use indices 0..17.
        return read(slot * 2);
    }

    /** The capsule's projected payout, in cents. */
    public long totalCents() {
        return read(TOTAL);
    }

    /** Free locker slots left. */
    public int lockerFree() {
        return properties.method_17390(LOCKER_FREE);
    }

    /** Whether this cargo slot holds something with nothing to pay. */
    public boolean unpriced(int slot) {
        // Bit i of the mask stands for cargo slot i, so nine slots need values only up to 511.
        return (properties.method_17390(UNPRICED) >> slot & 1) != 0;
    }

    /** The cargo hold inventory. */
    public class_1263 hold() {
        return hold;
    }

    private long read(int index) {
        // Each half is masked to 16 bits before joining, so any sign bits on a half are dropped.
        // Example: halves 57920 and 1 give 57920 + 65536 = 123456 cents.
        return properties.method_17390(index) & 0xFFFFL | (long) (properties.method_17390(index + 1) & 0xFFFF) << 16;
    }

    private void write(int index, double rubles) {
        // Clamped to 0..Integer.MAX_VALUE, so negative prices read back as zero and the value fits
        // the two halves. Example: 1234.56 rubles gives 123456 cents.
        long cents = Math.max(0, Math.min(Integer.MAX_VALUE, Math.round(rubles * 100)));
        // Stored as two 16-bit halves across a pair of sync slots.
        properties.method_17391(index, (int) (cents & 0xFFFFL));
        properties.method_17391(index + 1, (int) (cents >>> 16));
    }

    /**
     * Recomputes the synced prices of the hold from the current exchange
     * market prices.
     */
    private void refresh() {
        // Nothing is computed on the client or without a server; the synced values stay as they
        // are.
        if (world == null || world.method_8503() == null) {
            return;
        }
        ExchangeMarket market = ExchangeMarket.get(world.method_8503());
        int unpriced = 0;
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < SLOTS; i++) {
            class_1799 stack = hold.method_5438(i);
            stacks.add(stack);
            write(i * 2, EnigmaCargo.slotPrice(market, stack));
            // A non-empty stack whose item sells for zero or less sets its bit, so the screen can
            // flag cargo that pays nothing.
            if (!stack.method_7960() && market.sellPrice(stack.method_7909()) <= 0) {
                unpriced |= 1 << i;
            }
        }
        // The total comes from the whole list, not from adding up the slot prices.
        write(TOTAL, EnigmaCargo.price(world.method_8503(), stacks));
        //noinspection DataFlowIssue since it's checked already
        properties.method_17391(LOCKER_FREE, EnigmaCargo.get(world.method_8503()).lockerFree(viewer.method_5667()));
        properties.method_17391(UNPRICED, unpriced);
    }

    @Override
    public void method_7623() {
        // Refreshed first, so the parent call sees the current prices and free locker count.
        refresh();
        super.method_7623();
    }

    @Override
    public void method_34252() {
        refresh();
        super.method_34252();
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Only a server player who is still in reach may press a button; the client always gets
        // false.
        if (!(player instanceof class_3222 serverPlayer) || !method_7597(player)) {
            return false;
        }
        if (id == BUTTON_LAUNCH) {
            CargoCapsuleBlock.launch(serverPlayer, world, pos);
            return true;
        }
        if (id == BUTTON_LOAD) {
            loadValuables(serverPlayer);
            return true;
        }
        return false;
    }

    /**
     * Packs the valuables out of the player's inventory and into the hold.
     * Only stackable stacks without the {@code field_50075} component that sell
     * for at least {@link #VALUABLE_UNIT} are taken; whatever does not fit
     * stays in the player's inventory.
     */
    private void loadValuables(class_3222 player) {
        // Only inventory indices 0..35 are scanned, the main rows and the hotbar.
        ExchangeMarket market = ExchangeMarket.get(player.method_5682());
        class_1661 inventory = player.method_31548();
        // Most valuable stacks first, so they get the hold's room before
        // cheaper ones.
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = inventory.method_5438(slot);
            // Skipped: empty stacks, unstackable items, stacks carrying the field_50075 component,
            // and items selling below VALUABLE_UNIT.
            if (stack.method_7960() || !stack.method_7946()
                    || stack.method_57826(class_9334.field_50075)
                    || market.sellPrice(stack.method_7909()) < VALUABLE_UNIT) {
                continue;
            }
            slots.add(slot);
        }
        // Sorted by price times count, highest first. Example: 3 items at 12.0 (36) come before 20
        // at 1.5 (30).
        slots.sort(Comparator.<Integer>comparingDouble(slot -> {
            class_1799 stack = inventory.method_5438(slot);
            return market.sellPrice(stack.method_7909()) * stack.method_7947();
        }).reversed());
        for (int slot : slots) {
            class_1799 stack = inventory.method_5438(slot);
            // insert() shrinks the stack in place, so the inventory slot sees the change directly.
            // A slot that ends up empty is cleared.
            insert(stack);
            if (stack.method_7960()) {
                inventory.method_5447(slot, class_1799.field_8037);
            }
        }
        // Both inventories are flagged once, after the whole pass.
        inventory.method_5431();
        hold.method_5431();
    }

    /**
     * Moves as much of the stack as fits into the hold, topping up matching
     * stacks first and then filling empty cells.
     */
    private void insert(class_1799 stack) {
        for (int i = 0; i < SLOTS && !stack.method_7960(); i++) {
            class_1799 there = hold.method_5438(i);
            if (!there.method_7960() && class_1799.method_31577(there, stack)) {
                // Room is the hold's limit for this stack less what the cell already holds. A full
                // cell gives zero and is passed over.
                int room = hold.method_58350(there) - there.method_7947();
                if (room > 0) {
                    int moved = Math.min(room, stack.method_7947());
                    there.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        // Empty cells are filled only after every matching cell has been topped up. Each cell
        // takes at most the hold's limit, and the rest goes on to later cells.
        for (int i = 0; i < SLOTS && !stack.method_7960(); i++) {
            if (hold.method_5438(i).method_7960()) {
                hold.method_5447(i, stack.method_7971(hold.method_58350(stack)));
            }
        }
    }

    @Override
    public List<class_1263> quickStorages() {
        return List.of(hold);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        if (world == null) {
            // Sync dummy on the client.
            return true;
        }
        // Valid only in the same world, while the capsule block still stands, and within 8 blocks
        // of its centre (64 is 8 squared).
        return player.method_37908() == world
                && world.method_8320(pos).method_27852(GalaxyBlocks.CARGO_CAPSULE)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 64;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        // Returning an empty stack means nothing moved.
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // A hold slot empties into the player's slots from SLOTS up; a player slot can only go
        // into the hold, 0..SLOTS.
        if (slotIndex < SLOTS) {
            if (!method_7616(stack, SLOTS, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, SLOTS, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }
}
