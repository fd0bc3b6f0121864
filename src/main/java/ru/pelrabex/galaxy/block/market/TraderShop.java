/*
 * Keeps a daily stock of six lots drawn from a fixed pool, plus how often each player has bought
 * each lot today, as saved data written to and read back from an NBT compound. get fetches the
 * shared instance through the server and calls rollover. When the date changes, rollover
 * reshuffles the pool with a seed taken from the date and clears every count. buy rolls over
 * again, checks the slot, the player's limit and their emeralds, then takes payment, records the
 * sale and hands over the goods. wire turns the lots and the player's remaining buys into a
 * payload, and buy resends it after each sale.
 */
package ru.pelrabex.galaxy.block.market;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.TraderShopPayload;

/**
 * The Trader's little shop: a handful of items sold for emeralds.
 *
 * Each player may buy every lot only a limited number of times per day.
 * The stock changes once a day, the same stock for everyone.
 */
public class TraderShop extends class_18 {

    /** How many lots the trader shows at once. */
    public static final int SHOWN = 6;
    /** How many times a player may buy the same lot in a day. */
    public static final int PER_PLAYER = 4;

    /**
     * Lookup key passed with TYPE in get, so every caller reaches the same stored shop.
     */
    private static final String KEY = "galaxy_trader_shop";

    /**
     * Pairs a constructor for an empty shop with fromNbt for saved data; an empty shop has no
     * shown lots, so its first rollover always builds a stock.
     */
    private static final class_18.class_8645<TraderShop> TYPE =
            new class_18.class_8645<>(TraderShop::new, TraderShop::fromNbt, class_4284.field_45077);

    /** One item the shop can sell. */
    public record Offer(class_1792 item, int count, int price) {
    }

    /**
     * Every lot the shop can sell, as item, stack size and emerald price. shown stores indices
     * into this list, so reordering or removing entries changes what saved indices point to. The
     * pool must hold at least SHOWN entries; with these 16, six are on sale each day.
     */
    private static final List<Offer> POOL = List.of(
            new Offer(GalaxyItems.OGRE_BONE, 3, 6),
            new Offer(GalaxyItems.BEAR_HIDE, 1, 8),
            new Offer(GalaxyItems.ICE_HEART, 1, 8),
            new Offer(GalaxyItems.MERMAID_SCALE, 2, 8),
            new Offer(GalaxyItems.CRAB_CLAW, 2, 6),
            new Offer(GalaxyItems.LIVING_SLIME, 1, 9),
            new Offer(GalaxyItems.VARAN_HIDE, 1, 12),
            new Offer(GalaxyItems.CREEPER_HIDE, 2, 10),
            new Offer(GalaxyBlocks.BLUE_MUSHROOM_ITEM, 2, 5),
            new Offer(GalaxyItems.TELEPORT_BEACON, 2, 7),
            new Offer(GalaxyItems.STEEL_INGOT, 4, 8),
            new Offer(GalaxyItems.PLASTIC, 8, 5),
            new Offer(GalaxyItems.RUBBER, 8, 5),
            new Offer(GalaxyItems.COCONUT, 4, 3),
            new Offer(GalaxyItems.COPPER_WIRE, 16, 4),
            new Offer(class_1802.field_27063, 16, 4));

    /** The day the current stock belongs to, and which pool indices are on sale. */
    private String day = "";
    /**
     * Starts empty so a new shop fails the length check in rollover. After a rollover it holds
     * SHOWN distinct pool indices, taken from a shuffled list of every index.
     */
    private int[] shown = new int[0];
    /** Per player, how many of each shown lot they took today. */
    private final Map<java.util.UUID, int[]> bought = new HashMap<>();

    /**
     * Every lookup rolls over first, so callers get today's stock even when the server keeps
     * running past midnight.
     */
    public static TraderShop get(MinecraftServer server) {
        TraderShop shop = server.method_30002().method_17983()
                .method_17924(TYPE, KEY);
        shop.rollover();
        return shop;
    }

    /** A new stock every day, shuffled with the date as seed so everyone sees the same one. */
    private void rollover() {
        // The date comes from the system clock in its default time zone, so a new stock begins at
        // local midnight on the machine running the server.
        String today = LocalDate.now().toString();
        // A stock of another length, such as the empty array of a new shop or saved data with a
        // different SHOWN, is rebuilt even on the same day.
        if (today.equals(day) && shown.length == SHOWN) {
            return;
        }
        day = today;
        // Counts are indexed by slot, not by pool item, so they must be dropped together with the
        // old stock.
        bought.clear();
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < POOL.size(); i++) {
            all.add(i);
        }
        // Seeding with the date's hash gives the same order on every rebuild that day, because
        // Random yields the same sequence for the same seed, so a rebuild after a bad length still
        // matches what others saw.
        Collections.shuffle(all, new Random(today.hashCode()));
        shown = new int[SHOWN];
        // Takes the first SHOWN shuffled indices; all.get throws if POOL has fewer than SHOWN
        // entries.
        for (int i = 0; i < SHOWN; i++) {
            shown[i] = all.get(i);
        }
        // Flags the new day and stock as changed so they are saved, as buy does after a sale.
        method_80();
    }

    /**
     * List position equals slot number, which is the index used by leftFor and buy.
     */
    public List<Offer> offers() {
        List<Offer> out = new ArrayList<>(SHOWN);
        for (int index : shown) {
            out.add(POOL.get(index));
        }
        return out;
    }

    /** How many more times this player may buy the lot in this slot today. */
    public int leftFor(java.util.UUID player, int slot) {
        // A player with no entry, or a slot past their stored array, counts as zero used. Math.max
        // keeps the result from going negative if a loaded count exceeds PER_PLAYER. Example: 3
        // taken gives 4 - 3 = 1 left.
        int[] taken = bought.get(player);
        int used = taken != null && slot < taken.length ? taken[slot] : 0;
        return Math.max(0, PER_PLAYER - used);
    }

    /**
     * Reads the stock as it stands without rolling over; get and buy both roll over before this
     * runs.
     */
    public TraderShopPayload wire(class_3222 player) {
        List<TraderShopPayload.Lot> lots = new ArrayList<>(SHOWN);
        List<Offer> offers = offers();
        for (int i = 0; i < offers.size(); i++) {
            Offer offer = offers.get(i);
            lots.add(new TraderShopPayload.Lot(
                    new class_1799(offer.item(), offer.count()),
                    offer.price(),
                    leftFor(player.method_5667(), i)));
        }
        return new TraderShopPayload(lots);
    }

    public void buy(class_3222 player, int slot) {
        // A purchase made just after midnight is checked against the new day's stock and counts,
        // not yesterday's.
        rollover();
        // The slot comes from outside this class, so out-of-range values are ignored without any
        // message.
        if (slot < 0 || slot >= shown.length) {
            return;
        }
        Offer offer = POOL.get(shown[slot]);
        if (leftFor(player.method_5667(), slot) <= 0) {
            player.method_7353(class_2561
                    .method_43469("galaxy.trader.shop.limit", PER_PLAYER)
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // The total covers every emerald stack in the inventory, so payment can come from several
        // stacks.
        if (emeralds(player) < offer.price()) {
            player.method_7353(class_2561
                    .method_43469("galaxy.trader.shop.poor", offer.price())
                    .method_27692(class_124.field_1061), false);
            return;
        }
        // This check passed, so take finds at least the price in emeralds.
        take(player, offer.price());
        // A player's counts array is created at SHOWN length on their first purchase of the day.
        int[] taken = bought.computeIfAbsent(player.method_5667(),
                id -> new int[SHOWN]);
        taken[slot]++;
        method_80();

        class_1799 goods = new class_1799(offer.item(), offer.count());
        // Whatever the inventory could not hold stays in goods and goes to method_7328, so it is
        // not lost; the emptiness check skips this when the insert placed everything.
        if (!player.method_31548().method_7394(goods) && !goods.method_7960()) {
            player.method_7328(goods, false);
        }
        // The name is resolved on the server and joined to the count; sixteen copper wire, for
        // example, becomes "16x " followed by the item's name.
        player.method_7353(class_2561.method_43469("galaxy.trader.shop.bought",
                offer.count() + "x " + class_2561.method_43471(offer.item().method_7876()).getString(),
                offer.price()).method_27692(class_124.field_1060), false);

        // Refresh the open screen so the count shows the new number.
        GalaxyNetworking.send(player, wire(player));
    }

    private static int emeralds(class_3222 player) {
        class_1661 inventory = player.method_31548();
        int sum = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(class_1802.field_8687)) {
                sum += stack.method_7947();
            }
        }
        return sum;
    }

    /** Removes emeralds from the player, spreading over stacks. */
    private static void take(class_3222 player, int amount) {
        class_1661 inventory = player.method_31548();
        int left = amount;
        // Walks the slots from the start and stops once the amount is paid, taking from each
        // emerald stack up to what is still owed. Example: paying 8 from stacks of 5 and 10
        // empties the first and leaves 7 in the second.
        for (int i = 0; i < inventory.method_5439() && left > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(class_1802.field_8687)) {
                int moved = Math.min(left, stack.method_7947());
                stack.method_7934(moved);
                left -= moved;
                if (stack.method_7960()) {
                    // An emptied stack is replaced in its slot by the shared empty stack.
                    inventory.method_5447(i, class_1799.field_8037);
                }
            }
        }
    }

    // --- persistence ---

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        // Each player becomes one compound holding their id and their slot counts; fromNbt reads
        // back the same keys.
        nbt.method_10582("day", day);
        nbt.method_10539("shown", shown);
        class_2499 people = new class_2499();
        for (Map.Entry<java.util.UUID, int[]> entry : bought.entrySet()) {
            class_2487 one = new class_2487();
            one.method_25927("id", entry.getKey());
            one.method_10539("taken", entry.getValue());
            people.add(one);
        }
        nbt.method_10566("bought", people);
        return nbt;
    }

    /**
     * shown may come back at any length; rollover rebuilds it whenever that length is not SHOWN.
     */
    private static TraderShop fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        TraderShop shop = new TraderShop();
        shop.day = nbt.method_10558("day");
        shop.shown = nbt.method_10561("shown");
        // The 10 asks for compound elements, matching how method_75 writes each player entry.
        for (class_2520 element : nbt.method_10554("bought", 10)) {
            class_2487 one = (class_2487) element;
            shop.bought.put(one.method_25926("id"), one.method_10561("taken"));
        }
        return shop;
    }
}
