/*
 * Chooses a few discounted shop offers for each week and tracks which discounts each player has
 * already used, storing those marks as JSON in the Fabric config directory. current() rebuilds the
 * week's deal list on every call from the Monday-based week index and the eligible offers.
 * available and markUsed read and update a per-player set of used offer ids, and send reports each
 * deal to a player with a used flag, on request and on every join. The used map is loaded from
 * disk on first access and emptied when the week index changes. current, available, markUsed and
 * send are synchronized on the class, and used(), load and save are reached only through them.
 */
package ru.pelrabex.galaxy.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.ShopDealsPayload;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Скидки недели: каждую киевскую неделю ({@link DealWeek}) {@value #COUNT} позиции витрины
 * (кроме групп) дешевле на 30, 20 и 15%. Каждый игрок берёт каждую скидку один раз за неделю;
 * кто что взял - в config/galaxy-mod-deals.json {week, used: {uuid: [offer]}}.
 */
public final class WeeklyDeals {

    /**
     * Resolved against the Fabric config directory by file(), so it is the only name the file is
     * known by.
     */
    public static final String FILE_NAME = "galaxy-mod-deals.json";
    private static final int COUNT = 3;
    /**
     * Indexed by a deal's position in the picked list, so the first picked offer gets 30%, the
     * second 20% and the third 15%.
     */
    private static final int[] PERCENTS = {30, 20, 15};

    /** Скидка: позиция, процент и цена со скидкой. */
    public record Deal(ShopOffer offer, int percent, int price) {}

    /** неделя, к которой относится USED */
    private static long week = -1;
    /**
     * Maps a player's UUID to the ids of the offers they used in week `week`. A week of -1 means
     * nothing has been loaded from disk yet, which used() takes as the cue to call load().
     */
    private static final Map<UUID, Set<String>> USED = new HashMap<>();

    private WeeklyDeals() {}

    /**
     * Registers the server-to-client deals payload type and queues a deals packet for every
     * joining player, so clients know the week's deals without asking.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(ShopDealsPayload.ID, ShopDealsPayload.CODEC);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.field_14140));
    }

    /** Скидки этой недели. */
    public static synchronized List<Deal> current() {
        // Takes the week index of the current week's Monday, so every call within one week works
        // from the same index.
        long index = DealWeek.index(DealWeek.monday(System.currentTimeMillis()));
        List<String> candidates = new ArrayList<>();
        for (ShopOffer offer : ShopOffer.values()) {
            // Only offers outside any group, listed in the shop and priced above 1 can be
            // discounted.
            if (offer.group() == null && offer.listed() && offer.price() > 1) candidates.add(offer.id());
        }
        List<Deal> deals = new ArrayList<>();
        // Asks DealWeek for up to COUNT ids for this week index; the loop below follows however
        // many it returns.
        List<String> picked = DealWeek.pick(index, candidates, COUNT);
        for (int i = 0; i < picked.size(); i++) {
            ShopOffer offer = ShopOffer.byId(picked.get(i));
            // Percent and price both come from the position: an offer priced 200 in position 1
            // gets PERCENTS[1] = 20, and DealWeek.discounted(200, 20) supplies its price.
            deals.add(new Deal(offer, PERCENTS[i], DealWeek.discounted(offer.price(), PERCENTS[i])));
        }
        return deals;
    }

    /** Скидка на позицию, если она на этой неделе есть и игрок её ещё не брал; иначе null. */
    public static synchronized Deal available(class_3222 player, ShopOffer offer) {
        for (Deal deal : current()) {
            // Compares offers by identity. A matching deal is returned only if the player's set
            // for this week lacks its id; an offer without a deal falls through to null.
            if (deal.offer() == offer) return used(player.method_5667()).contains(offer.id()) ? null : deal;
        }
        return null;
    }

    /**
     * Adds the id without checking that a deal exists, so callers check available() first. The
     * whole file is rewritten on every mark.
     */
    public static synchronized void markUsed(class_3222 player, ShopOffer offer) {
        used(player.method_5667()).add(offer.id());
        save();
    }

    /** Скидки недели игроку, с отметкой взятых. */
    public static synchronized void send(class_3222 player) {
        LocalDate monday = DealWeek.monday(System.currentTimeMillis());
        // Goes through used(), which may load the file or drop last week's marks before the flags
        // below are read.
        Set<String> used = used(player.method_5667());
        List<ShopDealsPayload.Entry> entries = new ArrayList<>();
        for (Deal deal : current()) {
            entries.add(new ShopDealsPayload.Entry(deal.offer().id(), deal.percent(), deal.price(),
                    used.contains(deal.offer().id())));
        }
        // The payload carries the week's end time, taken from the same Monday, together with one
        // entry per deal.
        GalaxyNetworking.send(player, new ShopDealsPayload(DealWeek.endsAt(monday), entries));
    }

    /** Сколько осталось, коротко: «2 д 5 ч», «3 ч 10 мин», «7 мин». */
    public static String left(long ms) {
        // Negative input counts as zero. For 190,000,000 ms: minutes = 3166, days = 2, hours = 52
        // % 24 = 4, mins = 46, so the result is "2 д 4 ч".
        long minutes = Math.max(0, ms) / 60_000L;
        long days = minutes / 1440, hours = minutes / 60 % 24, mins = minutes % 60;
        if (days > 0) return days + " д " + hours + " ч";
        if (hours > 0) return hours + " ч " + mins + " мин";
        // Less than a minute left, including zero, still reads "1 мин" because of the max with 1.
        return Math.max(1, mins) + " мин";
    }

    /** Взятое игроком на этой неделе; с новой неделей всё забывается. */
    private static Set<String> used(UUID player) {
        // Loads at most once, since load() sets week to a non-negative value. If the stored week
        // is not the current one, every player's marks are dropped and the week moves forward.
        long now = DealWeek.index(DealWeek.monday(System.currentTimeMillis()));
        if (week < 0) load();
        if (week != now) {
            week = now;
            USED.clear();
        }
        // Creates an empty set for a new player and returns the live set from USED, so an add made
        // by a caller is saved with the map.
        return USED.computeIfAbsent(player, id -> new HashSet<>());
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static void load() {
        // Sets the week before reading, so a missing, unreadable or incomplete file still counts
        // as loaded and used() won't read it again.
        week = 0;
        JsonObject root = SafeFiles.read(file(), text -> JsonParser.parseString(text).getAsJsonObject());
        // With no root, or without both keys, USED stays empty.
        if (root == null || !root.has("week") || !root.has("used")) return;
        week = root.get("week").getAsLong();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("used").entrySet()) {
            // Each player entry is parsed on its own, so a bad UUID key or a non-array value is
            // logged and skipped while the rest load.
            try {
                Set<String> offers = new HashSet<>();
                entry.getValue().getAsJsonArray().forEach(e -> offers.add(e.getAsString()));
                USED.put(UUID.fromString(entry.getKey()), offers);
            } catch (RuntimeException e) {
                GalaxyMod.LOGGER.warn("[скидки] запись {} не разобралась", entry.getKey());
            }
        }
    }

    private static void save() {
        // Serializes every player's set together with the current week, which lets load() tell on
        // the next start whether the marks are stale.
        JsonObject used = new JsonObject();
        for (Map.Entry<UUID, Set<String>> entry : USED.entrySet()) {
            JsonArray offers = new JsonArray();
            entry.getValue().forEach(offers::add);
            used.add(entry.getKey().toString(), offers);
        }
        JsonObject root = new JsonObject();
        root.addProperty("week", week);
        root.add("used", used);
        try {
            // A failed write is only logged; the marks stay in memory and are written again with
            // the next markUsed.
            SafeFiles.write(file(), root.toString());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[скидки] отметки не записались: {}", e.toString());
        }
    }
}
