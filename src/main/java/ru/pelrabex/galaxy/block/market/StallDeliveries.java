package ru.pelrabex.galaxy.block.market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.net.ParcelPayload;

/** Items waiting for players, kept per player until they are handed over
 *  ({@link #claim}); saved with the overworld. */
public class StallDeliveries extends class_18 {
    private static final String KEY = "galaxy_stall_deliveries";

    /**
     * The data type is tied to the overworld's persistent storage, so one instance serves all
     * dimensions.
     */
    private static final class_18.class_8645<StallDeliveries> TYPE = new class_18.class_8645<>(
            StallDeliveries::new,
            StallDeliveries::fromNbt,
            class_4284.field_45077
    );

    /** Waiting items per player; the player's name is kept alongside. */
    private final Map<UUID, List<class_1799>> parcels = new HashMap<>();
    /**
     * Names are only saved alongside parcels; a name with no parcel is never written.
     */
    private final Map<UUID, String> names = new HashMap<>();

    public static StallDeliveries get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    public void add(UUID buyer, String name, List<class_1799> lots) {
        // A null buyer or an empty lot list adds nothing and doesn't mark the data dirty.
        if (buyer == null || lots.isEmpty()) return;
        // Repeated deliveries to the same buyer append to one list, so nothing is replaced.
        parcels.computeIfAbsent(buyer, id -> new ArrayList<>()).addAll(lots);
        // The latest name given for a buyer replaces the earlier one.
        names.put(buyer, name);
        method_80();
    }

    /** How many stacks are waiting for this player. */
    public int waiting(UUID buyer) {
        List<class_1799> parcel = parcels.get(buyer);
        return parcel == null ? 0 : parcel.size();
    }

    // --- delivery to a player ---

    /** Hands the player everything waiting for them and sends the updated
     *  count to their client. */
    public static void handOver(class_3222 player) {
        if (player == null) return;
        StallDeliveries deliveries = get(player.field_13995);
        // The count is sent after claiming, so the client shows zero for a player whose parcel was
        // handed over.
        deliveries.claim(player);
        notify(player);
    }

    /** Sends the player's client the number of stacks waiting for them. */
    public static void notify(class_3222 player) {
        ServerPlayNetworking.send(player,
                new ParcelPayload(get(player.field_13995).waiting(player.method_5667())));
    }

    /** Hands the waiting goods to the player; what doesn't fit is dropped at
     *  their feet, nothing disappears. Returns the number of stacks handed over. */
    public int claim(class_3222 player) {
        // The parcel is removed before handing out, so a second claim finds nothing to give again.
        List<class_1799> parcel = parcels.remove(player.method_5667());
        if (parcel == null || parcel.isEmpty()) return 0;
        method_80();
        for (class_1799 lot : parcel) {
            // Stacks the inventory can't take are dropped as item entities instead of being lost.
            if (!player.method_7270(lot)) player.method_7328(lot, false);
        }
        // The message counts stacks, not items; three stacks of 64 report 3.
        player.method_7353(class_2561.method_43469("galaxy.stall.delivered", parcel.size()), false);
        return parcel.size();
    }

    private static StallDeliveries fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        StallDeliveries deliveries = new StallDeliveries();
        class_2499 list = nbt.method_10554("parcels", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            UUID buyer = entry.method_25926("owner");
            List<class_1799> lots = new ArrayList<>();
            class_2499 items = entry.method_10554("items", 10);
            for (int j = 0; j < items.size(); j++) {
                class_1799 stack = class_1799.method_57359(registries, items.method_10602(j));
                // Stacks that load as empty are skipped, and a player with none left gets no
                // entry.
                if (!stack.method_7960()) lots.add(stack);
            }
            if (!lots.isEmpty()) {
                deliveries.parcels.put(buyer, lots);
                deliveries.names.put(buyer, entry.method_10558("name"));
            }
        }
        return deliveries;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, List<class_1799>> parcel : parcels.entrySet()) {
            class_2487 entry = new class_2487();
            // The key is "owner" although it holds the buyer; fromNbt reads the same key.
            entry.method_25927("owner", parcel.getKey());
            entry.method_10582("name", names.getOrDefault(parcel.getKey(), ""));
            class_2499 items = new class_2499();
            for (class_1799 lot : parcel.getValue()) items.add(lot.method_57358(registries));
            entry.method_10566("items", items);
            list.add(entry);
        }
        nbt.method_10566("parcels", list);
        return nbt;
    }
}
