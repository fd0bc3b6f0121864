package ru.pelrabex.galaxy.block.market;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.site.Notify;

/**
 * Resolves a deal at a stall on the server side, since a purchase moves real
 * items between two inventories.
 *
 * Works on a single lot and settles all at once: either the stall has the
 * goods, the buyer has the pay, and the stall has room for it, and both sides
 * move together, or nothing moves at all. A failed deal reports why, so the
 * screen can say so.
 */
public final class StallTrade {

    public enum Result {
        OK,
        NO_LOT,
        /** The stall does not hold enough of the goods. */
        NO_STOCK,
        /**
         * The goods are only there when the showcase is counted, and the stall
         * does not sell from its showcase.
         */
        SHOWCASE_ONLY,
        BUYER_SHORT,
        STALL_FULL
    }

    private StallTrade() {
    }

    /** Slot indices a lot occupies. */
    public static int[] lotSlots(MarketStallBlockEntity stall, int lot) {
        int size = stall.lotSize();
        // Lots are laid out in contiguous runs of lotSize slots. Lot 2 with size 3 covers slots 6,
        // 7 and 8.
        if (size == 0 || lot < 0 || lot >= stall.lots()) {
            return new int[0];
        }
        int[] slots = new int[size];
        for (int i = 0; i < size; i++) {
            slots[i] = lot * size + i;
        }
        return slots;
    }

    /**
     * How many times this lot could be bought right now from the slots the
     * stall sells from, limited by the scarcest of the lot's goods; -1 if the
     * lot gives nothing.
     */
    public static int dealsLeft(MarketStallBlockEntity stall, int lot) {
        int[] slots = lotSlots(stall, lot);
        if (slots.length == 0) {
            // A lot that does not exist reports 0, but a lot whose give slots are all empty
            // reports -1.
            return 0;
        }
        int from = firstStorageSlot(stall);
        List<class_1799> given = gives(stall, slots);
        int times = -1;
        for (int slot : slots) {
            class_1799 want = stall.give(slot);
            if (want.method_7960()) {
                continue;
            }
            // Integer division: holding 7 when each deal needs 3 allows 2 deals.
            int has = count(stall, want, from) / needed(given, want);
            times = times < 0 ? has : Math.min(times, has);
        }
        return times;
    }

    /**
     * True when the lot could be bought if the showcase were counted too -
     * that is, the missing goods are in the showcase.
     */
    public static boolean onShowcaseOnly(MarketStallBlockEntity stall, int lot) {
        if (dealsLeft(stall, lot) != 0) {
            return false;
        }
        List<class_1799> given = gives(stall, lotSlots(stall, lot));
        for (int slot : lotSlots(stall, lot)) {
            class_1799 want = stall.give(slot);
            // Counting from slot 0 takes in the showcase. Any good that is short even then means
            // it is not a showcase-only shortfall.
            if (!want.method_7960() && count(stall, want, 0) < needed(given, want)) {
                return false;
            }
        }
        return true;
    }

    /** Buys a lot once for the interacting player. */
    public static Result buy(MarketStallBlockEntity stall, class_3222 buyer, int lot) {
        int[] slots = lotSlots(stall, lot);
        if (slots.length == 0) {
            return Result.NO_LOT;
        }

        List<class_1799> given = new ArrayList<>();
        List<class_1799> taken = new ArrayList<>();
        for (int slot : slots) {
            if (!stall.give(slot).method_7960()) {
                given.add(stall.give(slot).method_7972());
            }
            if (!stall.take(slot).method_7960()) {
                taken.add(stall.take(slot).method_7972());
            }
        }
        if (given.isEmpty() && taken.isEmpty()) {
            return Result.NO_LOT;
        }

        // Every check runs before anything moves, so a deal that fails leaves both inventories
        // untouched.
        if (!stallHas(stall, given)) {
            return hasCountingShowcase(stall, given)
                    ? Result.SHOWCASE_ONLY : Result.NO_STOCK;
        }
        if (!buyerHas(buyer, taken)) {
            return Result.BUYER_SHORT;
        }
        if (!stallFits(stall, taken)) {
            return Result.STALL_FULL;
        }

        // Pay goes in before goods come out. stallFits was checked against storage as it stood,
        // with the goods still in it.
        takeFromBuyer(buyer, taken);
        putIntoStall(stall, taken);
        takeFromStall(stall, given);
        for (class_1799 stack : given) {
            // What does not fit in the buyer's inventory is dropped at the buyer instead of being
            // lost.
            if (!buyer.method_7270(stack)) {
                buyer.method_7328(stack, false);
            }
        }
        // A lot mirrored by another lot of the same stall does not count
        // toward the owner's sales.
        boolean counted = counts(stall, lot);
        stall.noteDeal(buyer.method_7334().getName(), counted);
        if (counted) {
            StallRegistry.noteSale(buyer.method_5682(), stall.owner());
        }

        buyer.method_37908().method_8396(null, stall.method_11016(),
                class_3417.field_14815, class_3419.field_15245, 0.6f, 1.0f);
        buyer.method_7353(class_2561.method_43471("galaxy.stall.bought"), true);

        // The owner hears of the deal whether online or not: what the buyer
        // took and what the owner got for it.
        Notify.offline(buyer.method_5682(), stall.owner(), stall.ownerName(), "stall",
                "Ларёк продал: " + buyer.method_7334().getName()
                        + " забрал " + list(given)
                        + ", тебе ушло " + list(taken) + ".");
        return Result.OK;
    }

    private static String list(List<class_1799> stacks) {
        if (stacks.isEmpty()) {
            return "ничего";
        }
        StringBuilder out = new StringBuilder();
        for (class_1799 stack : stacks) {
            if (out.length() > 0) {
                out.append(", ");
            }
            out.append(stack.method_7947()).append(" x ")
                    .append(stack.method_7964().getString());
        }
        return out.toString();
    }

    /**
     * Whether a deal on this lot counts toward the owner's sales: only when no
     * other lot in the stall trades the same things the opposite way, so
     * buying back and forth between two lots earns nothing.
     */
    private static boolean counts(MarketStallBlockEntity stall, int lot) {
        int[] slots = lotSlots(stall, lot);
        for (int other = 0; other < stall.lots(); other++) {
            if (other == lot) {
                continue;
            }
            int[] otherSlots = lotSlots(stall, other);
            if (mirrors(stall, slots, otherSlots)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when two lots trade in exactly opposite directions - slot by slot,
     * each one's goods are the same items as the other one's pay. A lot that
     * gives and takes nothing is not a deal at all, so nothing mirrors it.
     */
    private static boolean mirrors(MarketStallBlockEntity stall, int[] slots, int[] otherSlots) {
        if (slots.length != otherSlots.length) {
            return false;
        }

        boolean anything = false;
        for (int i = 0; i < slots.length; i++) {
            class_1799 give = stall.give(slots[i]);
            class_1799 take = stall.take(slots[i]);
            class_1799 otherGive = stall.give(otherSlots[i]);
            class_1799 otherTake = stall.take(otherSlots[i]);

            // Empty slots must pair with empty slots. A give of 4 iron against a take of 8 iron
            // still mirrors, because stack counts are not compared.
            if (!sameItem(give, otherTake) || !sameItem(take, otherGive)) {
                return false;
            }
            anything |= !give.method_7960() || !take.method_7960();
        }
        return anything;
    }

    private static boolean sameItem(class_1799 a, class_1799 b) {
        return a.method_7960() ? b.method_7960() : class_1799.method_31577(a, b);
    }

    /** Where a purchase draws from: the showcase while it spends, the storage otherwise. */
    private static int firstStorageSlot(MarketStallBlockEntity stall) {
        // Slots 0-8 are the showcase and 9-44 the storage.
        return stall.spendShowcase() ? 0 : 9;
    }

    private static boolean stallHas(MarketStallBlockEntity stall, List<class_1799> wanted) {
        int from = firstStorageSlot(stall);
        for (class_1799 want : wanted) {
            if (count(stall, want, from) < needed(wanted, want)) {
                return false;
            }
        }
        return true;
    }

    /** Total of this item across all the stacks wanted. */
    private static int needed(List<class_1799> wanted, class_1799 want) {
        int total = 0;
        for (class_1799 other : wanted) {
            if (class_1799.method_31577(other, want)) {
                total += other.method_7947();
            }
        }
        return total;
    }

    /** The goods of these pair slots. */
    private static List<class_1799> gives(MarketStallBlockEntity stall, int[] slots) {
        List<class_1799> given = new ArrayList<>();
        for (int slot : slots) {
            given.add(stall.give(slot));
        }
        return given;
    }

    private static boolean hasCountingShowcase(MarketStallBlockEntity stall,
                                               List<class_1799> wanted) {
        for (class_1799 want : wanted) {
            if (count(stall, want, 0) < needed(wanted, want)) {
                return false;
            }
        }
        return true;
    }

    private static int count(MarketStallBlockEntity stall, class_1799 want, int from) {
        int found = 0;
        for (int slot = from; slot < 45; slot++) {
            class_1799 stack = stall.method_5438(slot);
            if (class_1799.method_31577(stack, want)) {
                found += stack.method_7947();
            }
        }
        return found;
    }

    private static void takeFromStall(MarketStallBlockEntity stall, List<class_1799> wanted) {
        for (class_1799 want : wanted) {
            int left = want.method_7947();
            // Takes from the same range stallHas counted, so the full amount is found.
            for (int slot = firstStorageSlot(stall);
                 slot < 45 && left > 0; slot++) {
                class_1799 stack = stall.method_5438(slot);
                if (class_1799.method_31577(stack, want)) {
                    int move = Math.min(left, stack.method_7947());
                    stack.method_7934(move);
                    left -= move;
                }
            }
        }
        stall.method_5431();
    }

    /** Whether the storage can take this much on top of what it already holds. */
    private static boolean stallFits(MarketStallBlockEntity stall, List<class_1799> incoming) {
        // Simulate on copies: checking room and then filling it separately would
        // otherwise trust a capacity that the first insertion has already used.
        int[] room = new int[36];
        class_1799[] held = new class_1799[36];
        for (int i = 0; i < room.length; i++) {
            class_1799 stack = stall.method_5438(9 + i);
            held[i] = stack;
            room[i] = stack.method_7960()
                    ? 255
                    : 255 - stack.method_7947();
        }
        for (class_1799 want : incoming) {
            int left = want.method_7947();
            for (int i = 0; i < room.length && left > 0; i++) {
                // Compares against what the slot holds in the simulation, so a slot that an
                // earlier incoming stack of this deal has claimed takes only that item.
                class_1799 stack = held[i];
                boolean fits = stack.method_7960()
                        || class_1799.method_31577(stack, want);
                if (fits && room[i] > 0) {
                    int move = Math.min(left, room[i]);
                    room[i] -= move;
                    left -= move;
                    held[i] = want;
                }
            }
            if (left > 0) {
                return false;
            }
        }
        return true;
    }

    private static void putIntoStall(MarketStallBlockEntity stall, List<class_1799> incoming) {
        for (class_1799 want : incoming) {
            class_1799 left = want.method_7972();
            // Only storage slots 9-44 are filled. The showcase never receives pay.
            for (int i = 0; i < 36 && !left.method_7960(); i++) {
                int slot = 9 + i;
                class_1799 stack = stall.method_5438(slot);
                if (stack.method_7960()) {
                    int move = Math.min(left.method_7947(), 255);
                    class_1799 put = left.method_7972();
                    put.method_7939(move);
                    stall.method_5447(slot, put);
                    left.method_7934(move);
                } else if (class_1799.method_31577(stack, left)) {
                    int move = Math.min(left.method_7947(),
                            255 - stack.method_7947());
                    stack.method_7933(move);
                    left.method_7934(move);
                }
            }
        }
        stall.method_5431();
    }

    private static boolean buyerHas(class_3222 buyer, List<class_1799> wanted) {
        for (class_1799 want : wanted) {
            int found = 0;
            // Counts across the whole player inventory as the platform sizes it, not just the main
            // grid.
            for (int slot = 0; slot < buyer.method_31548().method_5439(); slot++) {
                class_1799 stack = buyer.method_31548().method_5438(slot);
                if (class_1799.method_31577(stack, want)) {
                    found += stack.method_7947();
                }
            }
            if (found < needed(wanted, want)) {
                return false;
            }
        }
        return true;
    }

    private static void takeFromBuyer(class_3222 buyer, List<class_1799> wanted) {
        for (class_1799 want : wanted) {
            int left = want.method_7947();
            for (int slot = 0; slot < buyer.method_31548().method_5439() && left > 0; slot++) {
                class_1799 stack = buyer.method_31548().method_5438(slot);
                if (class_1799.method_31577(stack, want)) {
                    int move = Math.min(left, stack.method_7947());
                    stack.method_7934(move);
                    left -= move;
                }
            }
        }
    }
}
