package ru.pelrabex.galaxy.block.market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.net.StallMarksPayload;
import ru.pelrabex.galaxy.net.TraderResultsPayload;

/**
 * "Who sells X for Y" - answered on the server, where the stalls' stock is.
 *
 * Searches the registered stalls that are in loaded chunks, within
 * {@link #RANGE} of the trader block the player opened the search at.
 */
public final class TraderSearch {

    /** Stalls further away than this are not listed. */
    public static final int RANGE = 64;

    /**
     * Caps the number of results in one reply. It is checked per lot as well as per stall, so the
     * list stops at exactly 200.
     */
    private static final int LIMIT = 200;

    /** The trader block each player last opened the search at. */
    private static final Map<UUID, class_2338> AT = new HashMap<>();

    private TraderSearch() {
    }

    /** Remembers which trader a player opened, and sends an unfiltered list. */
    public static void open(class_3222 player, class_2338 trader) {
        AT.put(player.method_5667(), trader);
        send(player, "", "");
    }

    public static void search(class_3222 player, String wanted, String offered) {
        send(player, wanted, offered);
    }

    private static void send(class_3222 player, String wanted, String offered) {
        // A player with no remembered trader is searched around their own position.
        class_2338 centre = AT.getOrDefault(player.method_5667(), player.method_24515());
        class_1792 wantedItem = item(wanted);
        class_1792 offeredItem = item(offered);
        List<TraderResultsPayload.Found> found = new ArrayList<>();

        for (MarketStallBlockEntity stall : StallRegistry.loaded(player.field_13995)) {
            if (stall.free()
                    || !stall.method_11016().method_19771(centre, (double) RANGE)) {
                continue;
            }
            collect(stall, wantedItem, offeredItem, found);
            if (found.size() >= LIMIT) {
                break;
            }
        }

        ServerPlayNetworking.send(player, new TraderResultsPayload(found));
    }

    /**
     * Marks stalls within {@link #RANGE} of the search centre: kind 0 marks the
     * player's own stalls, kind 1 the vacant ones.
     */
    public static void highlight(class_3222 player, int kind) {
        class_2338 centre = AT.getOrDefault(player.method_5667(), player.method_24515());
        List<class_2338> stalls = new ArrayList<>();
        for (MarketStallBlockEntity stall : StallRegistry.loaded(player.field_13995)) {
            // Unlike search, vacant stalls are kept here, since kind 1 marks exactly those.
            if (!stall.method_11016().method_19771(centre, (double) RANGE)) {
                continue;
            }
            // Any other kind matches nothing and sends an empty list of marks.
            boolean mine = kind == 0 && player.method_5667().equals(stall.owner());
            boolean vacant = kind == 1 && stall.free();
            if (mine || vacant) {
                stalls.add(stall.method_11016());
            }
        }
        ServerPlayNetworking.send(player, new StallMarksPayload(kind, stalls));
    }

    private static class_1792 item(String id) {
        class_2960 parsed = id == null || id.isEmpty()
                ? null
                : class_2960.method_12829(id);
        class_1792 item = parsed == null ? null : class_7923.field_41178.method_10223(parsed);
        // An unknown id resolves to air, which is treated like an empty field: no filter.
        return item == class_1802.field_8162 ? null : item;
    }

    private static void collect(MarketStallBlockEntity stall,
                                class_1792 wanted, class_1792 offered,
                                List<TraderResultsPayload.Found> found) {
        int size = stall.lotSize();
        for (int lot = 0; lot < stall.lots() && found.size() < LIMIT; lot++) {
            class_1799 give = class_1799.field_8037;
            class_1799 take = class_1799.field_8037;
            boolean matchesWanted = wanted == null;
            boolean matchesOffered = offered == null;

            for (int i = 0; i < size; i++) {
                int index = lot * size + i;
                class_1799 giving = stall.give(index);
                class_1799 taking = stall.take(index);
                // Only the first non-empty give and take stack of the lot is shown. A lot matches
                // when any of its slots does.
                if (give.method_7960() && !giving.method_7960()) {
                    give = giving;
                }
                if (take.method_7960() && !taking.method_7960()) {
                    take = taking;
                }
                matchesWanted |= wanted != null && giving.method_31574(wanted);
                matchesOffered |= offered != null && taking.method_31574(offered);
            }

            // An empty lot is not a trade; admitting it would make every stall
            // match an unfiltered query.
            if (!matchesWanted || !matchesOffered
                    || (give.method_7960() && take.method_7960())) {
                continue;
            }

            String seller = stall.sign().isEmpty()
                    ? stall.ownerName() : stall.sign();
            // Long sign text is cut to 96 characters before it is sent.
            if (seller.length() > 96) {
                seller = seller.substring(0, 96);
            }
            found.add(new TraderResultsPayload.Found(
                    stall.method_11016(), give, take, seller,
                    lot, stock(stall, give), free(stall)));
        }
    }

    /**
     * How much of the goods the stall holds. Counts the showcase as well when
     * the stall sells from it.
     */
    private static int stock(MarketStallBlockEntity stall, class_1799 give) {
        if (give.method_7960()) {
            return 0;
        }
        // The same showcase rule as StallTrade, so the stock shown matches what a purchase can
        // draw on.
        int from = stall.spendShowcase()
                ? 0 : 9;
        int total = 0;
        for (int slot = from; slot < 45; slot++) {
            class_1799 stack = stall.method_5438(slot);
            if (class_1799.method_31577(stack, give)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Counts empty storage slots only. Partly filled slots are not counted as room.
     */
    private static int free(MarketStallBlockEntity stall) {
        int empty = 0;
        for (int i = 0; i < 36; i++) {
            if (stall.method_5438(9 + i).method_7960()) {
                empty++;
            }
        }
        return empty;
    }
}
