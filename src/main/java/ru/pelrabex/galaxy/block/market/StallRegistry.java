package ru.pelrabex.galaxy.block.market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * The overworld's list of every market stall in the game.
 *
 * A persistent state holding only positions and per-trader sale counts; the
 * shops themselves live in the stalls' block entities.
 *
 * It also runs the rent sweep. Every CHECK_TICKS ticks the loaded stalls are
 * checked against their rent date, and one whose rent has run out is emptied
 * and its stock parked in the owner's deliveries.
 */
public class StallRegistry extends class_18 {

    /** Stalls everyone starts with, without meeting anything. */
    public static final int FREE_STALLS = 2;

    /** Most a trader can ever own. */
    public static final int MAX_STALLS = 5;

    // What each stall after the free ones costs in completed trades: the third
    // needs a hundred, the fourth 250, the fifth 500.
    private static final int[] SALES_FOR = {0, 0, 100, 250, 500};

    /**
     * Name the state is saved under in the overworld's persistent storage; changing it starts a
     * fresh, empty registry.
     */
    private static final String KEY = "galaxy_market_stalls";
    /**
     * Twenty ticks to a second, so the rent sweep runs every 600 ticks, about every thirty
     * seconds.
     */
    private static final int CHECK_TICKS = 20 * 30;
    private static final class_18.class_8645<StallRegistry> TYPE =
            new class_18.class_8645<>(StallRegistry::new, StallRegistry::fromNbt,
                    class_4284.field_45077);

    /**
     * Insertion-ordered and deduplicated, so a stall registered twice is stored once and the save
     * lists positions in the order they were added.
     */
    private final Set<class_2338> positions = new LinkedHashSet<>();

    /** Completed trades per trader, the quota a further stall is checked against. */
    private final Map<UUID, Integer> sales = new HashMap<>();

    /**
     * Shared by every server in the JVM and not saved, so after a restart the first sweep comes up
     * to CHECK_TICKS late.
     */
    private static int ticks;

    /**
     * Always the overworld's storage, whatever world the stall is in, so there is one registry per
     * server.
     */
    public static StallRegistry get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(TYPE, KEY);
    }

    /** Runs the rent sweep every {@link #CHECK_TICKS} server ticks. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Returns early on all but every CHECK_TICKS-th tick, so the cost of walking every
            // stall is spread thin.
            if (++ticks < CHECK_TICKS) {
                return;
            }
            ticks = 0;
            sweep(server);
        });
    }

    public void add(class_2338 pos) {
        // Stores an immutable copy, since a mutable position changed later would corrupt the set's
        // hashing. Marks the state dirty only when the position is new.
        if (positions.add(pos.method_10062())) {
            method_80();
        }
    }

    public void remove(class_2338 pos) {
        // A position that was never registered changes nothing and saves nothing.
        if (positions.remove(pos)) {
            method_80();
        }
    }

    /** A snapshot, safe to iterate while stalls come and go. */
    public List<class_2338> all() {
        return new ArrayList<>(positions);
    }

    /** Every loaded stall a trader owns. */
    public static List<MarketStallBlockEntity> ownedBy(MinecraftServer server, UUID owner) {
        List<MarketStallBlockEntity> mine = new ArrayList<>();
        for (MarketStallBlockEntity stall : loaded(server)) {
            if (owner.equals(stall.owner())) {
                mine.add(stall);
            }
        }
        return mine;
    }

    /** How many counted trades a trader's stalls have completed. */
    public static int sales(MinecraftServer server, UUID owner) {
        return get(server).sales.getOrDefault(owner, 0);
    }

    /** One more completed deal for its seller. */
    public static void noteSale(MinecraftServer server, UUID owner) {
        if (server == null || owner == null) {
            return;
        }
        StallRegistry registry = get(server);
        registry.sales.merge(owner, 1, Integer::sum);
        registry.method_80();
    }

    /**
     * Why a trader may not take another stall yet, or null if they may.
     * Free stalls first, then each further one costs the stated number of
     * completed trades, up to {@link #MAX_STALLS}.
     */
    public static class_2561 claimProblem(MinecraftServer server, UUID owner) {
        // Only stalls in loaded chunks are counted, so a trader's stalls in unloaded chunks do not
        // count toward the limit here.
        int mine = ownedBy(server, owner).size();
        if (mine >= MAX_STALLS) {
            return class_2561.method_43469("galaxy.stall.limit_full", MAX_STALLS);
        }
        // mine is below MAX_STALLS (5), so it indexes 0..4 of SALES_FOR. With two stalls owned,
        // need is 100. With zero or one, need is 0 and the claim passes.
        int need = SALES_FOR[mine];
        int have = sales(server, owner);
        if (have >= need) {
            return null;
        }
        // Reports the number the next stall would be (mine + 1), the trades it needs, and the
        // trades counted so far.
        return class_2561.method_43469("galaxy.stall.limit_trades", mine + 1, need, have);
    }

    public static boolean canClaim(MinecraftServer server, UUID owner) {
        return claimProblem(server, owner) == null;
    }

    /**
     * Stalls in loaded chunks, the only ones that can be worked.
     * Each position is looked up world by world until a stall is found.
     */
    public static List<MarketStallBlockEntity> loaded(MinecraftServer server) {
        List<MarketStallBlockEntity> stalls = new ArrayList<>();
        StallRegistry registry = get(server);
        for (class_2338 pos : registry.all()) {
            for (class_3218 world : server.method_3738()) {
                // Chunk coordinates are block coordinates shifted right by four (divided by 16).
                // Checking the chunk first keeps the lookup from loading it.
                if (!world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)
                        || !(world.method_8321(pos) instanceof MarketStallBlockEntity stall)) {
                    continue;
                }
                stalls.add(stall);
                // A position leads to at most one stall. The first world holding a stall there
                // wins, and the rest are not checked.
                break;
            }
        }
        return stalls;
    }

    /** Evicts lapsed tenants and parks their stock until the owner collects it. */
    private static void sweep(MinecraftServer server) {
        for (MarketStallBlockEntity stall : loaded(server)) {
            // Vacant stalls and stalls with no rent date set (rentUntil of 0 or less) are skipped.
            if (stall.free() || !StallRent.expired(stall.rentUntil())) {
                continue;
            }

            // Owner and name are read before clearOwner, which would otherwise lose them for the
            // delivery.
            UUID owner = stall.owner();
            String name = stall.ownerName();
            List<class_1799> parcel = new ArrayList<>();
            // Covers all 45 slots, showcase (0-8) and storage (9-44) alike. Copies are parked
            // before the slots are emptied, so the stock is not lost.
            for (int slot = 0; slot < 45; slot++) {
                if (!stall.method_5438(slot).method_7960()) {
                    parcel.add(stall.method_5438(slot).method_7972());
                    stall.method_5447(slot, class_1799.field_8037);
                }
            }
            stall.clearOwner();

            // The parcel goes to deliveries even when it is empty.
            StallDeliveries.get(server).add(owner, name, parcel);

            class_3222 online = server.method_3760().method_14602(owner);
            // A tenant who is offline gets no message here. Their stock waits in deliveries.
            if (online != null) {
                online.method_7353(class_2561.method_43469(
                        "galaxy.stall.rent_over", parcel.size()), false);
            }
        }
    }

    private static StallRegistry fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        StallRegistry registry = new StallRegistry();
        // Tag type 4 is a long tag. Each entry is a position packed into a long by the save method
        // below.
        class_2499 list = nbt.method_10554("stalls", 4);
        for (int i = 0; i < list.size(); i++) {
            registry.positions.add(class_2338.method_10092(
                    ((class_2503) list.method_10534(i)).method_10699()));
        }
        class_2487 counted = nbt.method_10562("sales");
        for (String key : counted.method_10541()) {
            // A key that is not a valid UUID makes UUID.fromString throw, and the whole load
            // fails.
            registry.sales.put(UUID.fromString(key), counted.method_10550(key));
        }
        return registry;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (class_2338 pos : positions) {
            list.add(class_2503.method_23251(pos.method_10063()));
        }
        nbt.method_10566("stalls", list);
        class_2487 counted = new class_2487();
        for (var entry : sales.entrySet()) {
            counted.method_10569(entry.getKey().toString(), entry.getValue());
        }
        nbt.method_10566("sales", counted);
        return nbt;
    }
}
