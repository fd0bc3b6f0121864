/*
 * Holds groups granted to players who are offline and hands them out when they join. remember
 * writes a lowercased nick and a group id into an in-memory map and saves the whole map to a JSON
 * file in the config directory. On join, claim removes that nick's entry, saves, and then gives
 * the player the group with no end time, reapplies attributes and syncs the client. The map is
 * read from the file once, on first use, and every read or write of the map and file happens under
 * the class lock.
 */
package ru.pelrabex.galaxy.group;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Группы, выданные игрокам не в сети. Хранятся в {@code galaxy-pending-groups.json}
 * в виде {@code ник (строчными) -> id группы} и выдаются при входе.
 */
public final class PendingGroups {
    /**
     * The map is written back to this file after every change, so the file holds whatever grants
     * are still waiting.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("galaxy-pending-groups.json");

    /**
     * Keys are always lowercased, so "Steve" and "steve" share one entry. Insertion order is kept,
     * so the file lists nicks in grant order. Re-granting an existing nick keeps its place.
     */
    private static final Map<String, String> BY_NICK = new LinkedHashMap<>();
    /**
     * Guarded by the class lock, like the map.
     */
    private static boolean loaded;

    private PendingGroups() {}

    public static void register() {
        // Runs for each player who connects. claim hands out a waiting group, if there is one.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> claim(handler.method_32311()));
    }

    /** Запомнить группу для ника; повторная выдача заменяет прежнюю. */
    public static synchronized void remember(String nick, PlayerGroup group) {
        // The file must be loaded before the put, or the save that follows would drop entries that
        // are still only on disk.
        load();
        BY_NICK.put(nick.toLowerCase(Locale.ROOT), group.id());
        save();
        GalaxyMod.LOGGER.info("[группа] {} получит {} при входе", nick, group.id());
    }

    /** Выдаёт отложенную группу так же, как /galaxy group онлайн-игроку. */
    private static void claim(class_3222 player) {
        String nick = player.method_7334().getName();
        String id;
        // Only the map and file work is locked. The player's state is changed after the lock is
        // released.
        synchronized (PendingGroups.class) {
            load();
            // Removing the entry means each waiting grant is handed out only once. The file is
            // rewritten only when something was actually removed.
            id = BY_NICK.remove(nick.toLowerCase(Locale.ROOT));
            if (id == null) return;
            save();
        }
        // byId turns an unknown or hand-edited id into NONE, so a bad entry grants no group
        // instead of failing.
        PlayerGroup group = PlayerGroup.byId(id);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        state.setGroup(group);
        // выданная вручную группа бессрочна
        state.setGroupUntil(0L);
        state.setVipFromPrivate(false);
        // Attributes are applied before the sync, so the client receives the player's new health
        // bonus along with the group.
        GalaxyMod.applyAttributes(player);
        GalaxyNetworking.sendSync(player);
        GalaxyNetworking.sendZoneInfo(player);
        player.method_7353(class_2561.method_43469("galaxy.group.granted",
                class_2561.method_43471("galaxy.group." + group.id())), false);
        GalaxyMod.LOGGER.info("[группа] {} получил отложенную {}", nick, group.id());
    }

    private static void load() {
        if (loaded) return;
        // The flag is set before reading, so a missing or unreadable file is not retried on later
        // calls. The map simply stays as it is.
        loaded = true;
        // A null result is taken as nothing to load. parse rejects any root that is not a JSON
        // object.
        JsonElement root = SafeFiles.readWithoutBackup(FILE, PendingGroups::parse);
        if (root == null) return;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
            try {
                // A value that is not a primitive, such as {"steve": {}}, makes getAsString throw.
                // Only that entry is logged and skipped; the rest still load.
                BY_NICK.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().getAsString());
            } catch (RuntimeException bad) {
                GalaxyMod.LOGGER.warn("[группа] строка {} не разобралась", entry.getKey());
            }
        }
    }

    private static JsonElement parse(String text) {
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) throw new IllegalStateException("не объект json");
        return root;
    }

    private static void save() {
        JsonObject out = new JsonObject();
        // The JSON object is rebuilt from the whole map each time, so the file always matches
        // memory.
        for (var entry : BY_NICK.entrySet()) out.addProperty(entry.getKey(), entry.getValue());
        try {
            // A failed write is only logged. The change stays in memory and is written out by the
            // next successful save.
            SafeFiles.write(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(out));
        } catch (Exception e) {
            GalaxyMod.LOGGER.error("Не сохраняется {}: {}", FILE.getFileName(), e.toString());
        }
    }
}
