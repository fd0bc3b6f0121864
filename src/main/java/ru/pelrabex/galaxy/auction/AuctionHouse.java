/*
 * Keeps the auction's saved state for a world: open lots keyed by id, money still owed to players,
 * a capped list of recent sales, and two running totals. Callers reach the single instance through
 * get, which loads it through TYPE under KEY, building it either empty or with fromNbt. Each
 * mutator changes the maps and then calls method_80, so the change is saved. method_75 writes
 * everything into one tag, and fromNbt rebuilds it. Lots keep the order they were opened in, both
 * in lots() and in the saved list.
 */
package ru.pelrabex.galaxy.auction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Аукцион хранит лоты, долги игрокам и историю продаж. Всё живёт в одном
 * файле мира и переживает рестарт.
 */
public class AuctionHouse extends class_18 {

    private static final String KEY = "galaxy_auction";
    /**
     * Pairs the no-argument constructor for a fresh house with fromNbt for saved data, so get
     * needs no other setup.
     */
    private static final class_18.class_8645<AuctionHouse> TYPE = new class_18.class_8645<>(
        AuctionHouse::new, AuctionHouse::fromNbt, class_4284.field_45077);

    /** Сколько последних продаж помнить. */
    public static final int HISTORY = 20;

    public static AuctionHouse get(MinecraftServer server) {
        // Always reads the same storage under the same key, so every caller shares one house
        // whatever level it runs in.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Лот: вещь, продавец и текущая ставка. */
    public static final class Lot {
        final int id;
        final UUID seller;
        final String sellerName;
        final class_1799 item;
        final long start;
        final long createdAt;
        /**
         * Unlike the fields above, endsAt and the bid fields stay mutable. A new lot has no bid:
         * bid and bids are 0, bidder is null and bidderName is empty.
         */
        long endsAt;
        long bid;
        UUID bidder;
        String bidderName = "";
        int bids;

        Lot(int id, UUID seller, String sellerName, class_1799 item, long start,
            long createdAt, long endsAt) {
            this.id = id;
            this.seller = seller;
            this.sellerName = sellerName;
            this.item = item;
            this.start = start;
            this.createdAt = createdAt;
            this.endsAt = endsAt;
        }

        public int id() { return id; }
        public UUID seller() { return seller; }
        public String sellerName() { return sellerName; }
        public class_1799 item() { return item; }
        public long start() { return start; }
        public long endsAt() { return endsAt; }
        public long bid() { return bid; }
        public UUID bidder() { return bidder; }
        public String bidderName() { return bidderName; }
        public int bids() { return bids; }

        /**
         * The item is written only when it is not empty. The bidder pair is written only when a
         * bidder exists, so a lot without bids saves no bidder keys.
         */
        class_2487 toNbt(class_7225.class_7874 registries) {
            class_2487 tag = new class_2487();
            tag.method_10569("id", id);
            tag.method_25927("seller", seller);
            tag.method_10582("sellerName", sellerName);
            if (!item.method_7960())
                tag.method_10566("item", item.method_57358(registries));
            tag.method_10544("start", start);
            tag.method_10544("createdAt", createdAt);
            tag.method_10544("endsAt", endsAt);
            tag.method_10544("bid", bid);
            if (bidder != null) {
                tag.method_25927("bidder", bidder);
                tag.method_10582("bidderName", bidderName);
            }
            tag.method_10569("bids", bids);
            return tag;
        }

        static Lot fromNbt(class_2487 tag, class_7225.class_7874 registries) {
            class_1799 item = class_1799.method_57359(registries, tag.method_10562("item"));
            Lot lot = new Lot(tag.method_10550("id"), tag.method_25926("seller"),
                tag.method_10558("sellerName"), item, tag.method_10537("start"),
                tag.method_10537("createdAt"), tag.method_10537("endsAt"));
            lot.bid = tag.method_10537("bid");
            // When the tag has no bidder UUID, bidder stays null and bidderName stays empty,
            // matching a lot that never got a bid.
            if (tag.method_25928("bidder")) {
                lot.bidder = tag.method_25926("bidder");
                lot.bidderName = tag.method_10558("bidderName");
            }
            lot.bids = tag.method_10550("bids");
            return lot;
        }
    }

    /** Одна продажа в истории. */
    public record Sale(String item, String custom, int count, int level, long price,
                       long at) {}

    /**
     * A LinkedHashMap keeps the order in which lots were opened, so listings and saved data come
     * out oldest first.
     */
    private final Map<Integer, Lot> lots = new LinkedHashMap<>();
    /**
     * Ids start at 1 and only grow, so a closed lot's id is never handed out again.
     */
    private int nextId = 1;
    /** Кому и сколько ещё не выплачено. */
    private final Map<UUID, Long> owed = new HashMap<>();
    /** Последние продажи, от старой к новой. */
    private final List<Sale> sales = new ArrayList<>();
    /** Всего списано в пустоту сожжённой комиссией. */
    private long burnedCents;
    /** Сколько лотов вообще продано через аукцион. */
    private int soldTotal;

    public List<Lot> lots() {
        // Returns a snapshot, so later opens or removals do not change a list the caller already
        // holds.
        return List.copyOf(lots.values());
    }

    public Lot lot(int id) {
        return lots.get(id);
    }

    /** Сколько лотов продавца висит прямо сейчас. */
    public int activeOf(UUID seller) {
        int count = 0;
        // Counts every stored lot of the seller, including lots whose time has run out but that
        // have not yet been removed.
        for (Lot lot : lots.values()) if (lot.seller.equals(seller)) count++;
        return count;
    }

    Lot open(UUID seller, String sellerName, class_1799 item, long start, long now,
             long endsAt) {
        // The post-increment gives the first lot id 1 and leaves nextId at 2.
        Lot lot = new Lot(nextId++, seller, sellerName, item, start, now, endsAt);
        lots.put(lot.id, lot);
        method_80();
        return lot;
    }

    Lot remove(int id) {
        Lot lot = lots.remove(id);
        // Marks the data changed only when a lot was actually removed; an unknown id returns null
        // and saves nothing.
        if (lot != null) method_80();
        return lot;
    }

    /** Лоты, чьё время вышло, раньше всех истёкшие первыми. */
    List<Lot> due(long now) {
        List<Lot> out = new ArrayList<>();
        // A lot ending exactly at now is already due. With now = 100, lots ending at 90 and 100
        // are returned and one ending at 110 is not. The stable sort then puts 90 before 100, and
        // lots with equal endsAt keep their opening order.
        for (Lot lot : lots.values()) if (now >= lot.endsAt) out.add(lot);
        out.sort((a, b) -> Long.compare(a.endsAt, b.endsAt));
        return out;
    }

    void owe(UUID player, long cents) {
        // Zero or negative amounts are dropped. Repeated debts add up: owing 300 and then 200
        // leaves 500.
        if (cents <= 0) return;
        owed.merge(player, cents, Long::sum);
        method_80();
    }

    long takeOwed(UUID player) {
        // Hands over the whole debt at once and clears it. A player with no debt gets 0 and
        // nothing is saved.
        Long cents = owed.remove(player);
        if (cents == null) return 0;
        method_80();
        return cents;
    }

    /** Запомнить продажу в истории и прибавить к сожжённому. */
    void sold(Sale sale, long burned) {
        sales.add(sale);
        while (sales.size() > HISTORY) sales.remove(0);
        burnedCents += burned;
        soldTotal++;
        method_80();
    }

    /** Последние продажи, старые первыми. */
    public List<Sale> sales() {
        return List.copyOf(sales);
    }

    public long burnedCents() {
        return burnedCents;
    }

    public int soldTotal() {
        return soldTotal;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        // nextId is saved along with the lots so that ids keep growing after a restart.
        tag.method_10569("nextId", nextId);
        class_2499 list = new class_2499();
        for (Lot lot : lots.values()) list.add(lot.toNbt(registries));
        tag.method_10566("lots", list);

        class_2499 debts = new class_2499();
        for (Map.Entry<UUID, Long> entry : owed.entrySet()) {
            class_2487 debt = new class_2487();
            debt.method_25927("player", entry.getKey());
            debt.method_10544("cents", entry.getValue());
            debts.add(debt);
        }
        tag.method_10566("owed", debts);

        class_2499 history = new class_2499();
        for (Sale sale : sales) {
            class_2487 row = new class_2487();
            row.method_10582("item", sale.item());
            row.method_10582("custom", sale.custom());
            row.method_10569("count", sale.count());
            row.method_10569("level", sale.level());
            row.method_10544("price", sale.price());
            row.method_10544("at", sale.at());
            history.add(row);
        }
        tag.method_10566("sales", history);
        tag.method_10544("burnedCents", burnedCents);
        tag.method_10569("soldTotal", soldTotal);
        return tag;
    }

    public static AuctionHouse fromNbt(class_2487 tag, class_7225.class_7874 registries) {
        AuctionHouse house = new AuctionHouse();
        class_2499 list = tag.method_10554("lots", 10);
        int highest = 0;
        for (int i = 0; i < list.size(); i++) {
            Lot lot = Lot.fromNbt(list.method_10602(i), registries);
            house.lots.put(lot.id, lot);
            highest = Math.max(highest, lot.id);
        }
        // Id новых лотов не должен возвращаться назад, даже если старший закрыли.
        house.nextId = Math.max(tag.method_10550("nextId"), highest + 1);

        class_2499 debts = tag.method_10554("owed", 10);
        for (int i = 0; i < debts.size(); i++) {
            class_2487 debt = debts.method_10602(i);
            // Skips rows with no player or with a non-positive amount, and merges duplicate
            // players by summing their amounts.
            if (debt.method_25928("player") && debt.method_10537("cents") > 0)
                house.owed.merge(debt.method_25926("player"), debt.method_10537("cents"),
                    Long::sum);
        }
        class_2499 history = tag.method_10554("sales", 10);
        for (int i = 0; i < history.size(); i++) {
            class_2487 row = history.method_10602(i);
            house.sales.add(new Sale(row.method_10558("item"), row.method_10558("custom"),
                row.method_10550("count"), row.method_10550("level"),
                row.method_10537("price"), row.method_10537("at")));
        }
        // The history is loaded as saved, without trimming; the limit is enforced again on the
        // next sold call.
        house.burnedCents = tag.method_10537("burnedCents");
        house.soldTotal = tag.method_10550("soldTotal");
        if (!house.lots.isEmpty() || !house.owed.isEmpty())
            GalaxyMod.LOGGER.info("[аукцион] загружено лотов: {}, ждут денег: {}",
                house.lots.size(), house.owed.size());
        return house;
    }
}
