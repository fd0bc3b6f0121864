package ru.pelrabex.galaxy.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * The chest buttons — deposit matching, take all and sort — for generic chest
 * menus and menus implementing {@link QuickStorage}. The server works only on
 * the inventories of the player's open menu.
 */
public final class ChestQuickMoves {

    private ChestQuickMoves() {
    }

    /**
     * Runs one of the chest actions for {@code player}'s open menu.
     *
     * @param mode 0 deposit matching, 1 take all, 2 sort
     */
    public static void handle(class_3222 player, int mode) {
        class_1703 menu = player.field_7512;
        // Checked before touching anything, so a menu that is no longer valid changes nothing.
        if (menu == null || !menu.method_7597(player)) {
            return; // walked away or closed the menu already
        }
        // The chests this menu grants.
        List<class_1263> inventories;
        if (menu instanceof class_1707 generic) {
            // A generic chest menu grants exactly its one inventory.
            inventories = List.of(generic.method_7629());
        } else if (menu instanceof QuickStorage storage) {
            inventories = storage.quickStorages();
        } else {
            return;
        }
        class_1661 backpack = player.method_31548();
        // Sort is handled before the per-inventory loop because it merges and deals across all of
        // the menu's inventories at once.
        if (mode == 2) {
            sort(inventories);
            inventories.forEach(class_1263::method_5431);
            backpack.method_5431();
            menu.method_7623();
            return;
        }
        // Any mode other than 0 or 1 moves nothing here, but the inventories are still flagged and
        // synced.
        for (class_1263 inventory : inventories) {
            if (mode == 0) {
                depositMatching(backpack, inventory);
            } else if (mode == 1) {
                takeAll(inventory, backpack);
            }
            inventory.method_5431();
        }
        backpack.method_5431();
        menu.method_7623();
    }

    /** Deposit: moves stackable items the chest already holds into it. */
    private static void depositMatching(class_1661 backpack, class_1263 hold) {
        for (int slot = 0; slot < 36; slot++) {
            class_1799 stack = backpack.method_5438(slot);
            // Unstackable items, with a limit of 1 or less, are never deposited. Others go only
            // into a chest that already holds the same item and components.
            if (stack.method_7960() || stack.method_7914() <= 1 || !contains(hold, stack)) {
                continue;
            }
            insert(hold, stack);
            if (stack.method_7960()) {
                backpack.method_5447(slot, class_1799.field_8037);
            }
        }
    }

    /** Take all: moves everything that fits into the player's inventory. */
    private static void takeAll(class_1263 hold, class_1661 backpack) {
        for (int slot = 0; slot < hold.method_5439(); slot++) {
            class_1799 stack = hold.method_5438(slot);
            if (stack.method_7960()) {
                continue;
            }
            // Whatever does not fit stays in the chest.
            backpack.method_7394(stack);
            if (stack.method_7960()) {
                hold.method_5447(slot, class_1799.field_8037);
            }
        }
    }

    /**
     * Sort: merges the chests' stacks, then deals them back out ordered by item
     * id, larger stacks first.
     */
    private static void sort(List<class_1263> chests) {
        List<class_1799> taken = new ArrayList<>();
        int limit = Integer.MAX_VALUE;
        int total = 0;
        for (class_1263 chest : chests) {
            // The smallest per-stack limit of all chests applies to every pile.
            limit = Math.min(limit, chest.method_5444());
            // The total is the number of cells across all chests, counted before any are emptied.
            total += chest.method_5439();
            for (int slot = 0; slot < chest.method_5439(); slot++) {
                class_1799 stack = chest.method_5438(slot);
                if (!stack.method_7960()) {
                    // Copies are kept because every slot is cleared right after; the copies are
                    // what get dealt back.
                    taken.add(stack.method_7972());
                }
                chest.method_5447(slot, class_1799.field_8037);
            }
        }
        // Merge equal stacks into piles within the limit.
        List<class_1799> piles = new ArrayList<>();
        for (class_1799 stack : taken) {
            for (class_1799 pile : piles) {
                if (stack.method_7960()) {
                    break;
                }
                if (!class_1799.method_31577(pile, stack)) {
                    continue;
                }
                // Each pile is capped by both the item's own limit and the shared chest limit.
                // Example: two piles of 40 with limit 64 become 64 and 16.
                int room = Math.min(pile.method_7914(), limit) - pile.method_7947();
                int moved = Math.min(room, stack.method_7947());
                if (moved > 0) {
                    pile.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
            // Whatever is left over starts a new pile, which later stacks can top up.
            if (!stack.method_7960()) {
                piles.add(stack);
            }
        }
        // List.sort is stable, so piles with equal keys keep their merge order.
        piles.sort(Comparator.comparing((class_1799 stack) -> class_7923.field_41178.method_10221(stack.method_7909()).toString())
                .thenComparing(class_1799::method_7947, Comparator.reverseOrder()));
        int next = 0;
        for (class_1263 chest : chests) {
            // Piles are dealt in order into the chests' cells, filling each chest before the next.
            for (int slot = 0; slot < chest.method_5439() && next < piles.size(); slot++) {
                chest.method_5447(slot, piles.get(next++));
            }
        }
        if (next < piles.size() || total < piles.size()) {
            // Should never happen; logged as an error.
            GalaxyMod.LOGGER.error("Разложить: не хватило ячеек под {} стаков", piles.size() - next);
        }
    }

    /** Whether the chest holds a stack of the same item and components. */
    private static boolean contains(class_1263 chest, class_1799 stack) {
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            // An empty slot never matches a non-empty stack here, so empty cells do not count as
            // holding the item.
            if (class_1799.method_31577(chest.method_5438(slot), stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves as much of the stack as fits into the chest, topping up matching
     * stacks first and then filling empty slots, never past the stack limit.
     */
    private static void insert(class_1263 chest, class_1799 stack) {
        for (int slot = 0; slot < chest.method_5439() && !stack.method_7960(); slot++) {
            class_1799 here = chest.method_5438(slot);
            if (here.method_7960() || !class_1799.method_31577(here, stack)) {
                continue;
            }
            // An over-full slot gives negative room, so moved stays at or below zero and nothing
            // is taken.
            int room = Math.min(here.method_7914(), chest.method_5444()) - here.method_7947();
            int moved = Math.min(room, stack.method_7947());
            if (moved > 0) {
                here.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < chest.method_5439() && !stack.method_7960(); slot++) {
            if (chest.method_5438(slot).method_7960()) {
                // An empty slot takes at most the chest's per-slot limit. A larger stack spreads
                // over further empty slots.
                int moved = Math.min(stack.method_7947(), chest.method_5444());
                chest.method_5447(slot, stack.method_46651(moved));
                stack.method_7934(moved);
            }
        }
    }
}
