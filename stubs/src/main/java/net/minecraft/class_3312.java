// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

/** util/UserCache: the profiles of the players who have joined, by name and UUID, kept in usercache.json. */
public class class_3312 {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byUuid = new LinkedHashMap<>();

    public class_3312(Path file) {
        this.file = file;
        if (!Files.isRegularFile(file)) return;
        try {
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                put(new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString()));
            }
        } catch (IOException e) {
            // A read failure throws here, while Minecraft logs it and goes on with an empty cache.
            throw new UncheckedIOException(e);
        }
    }
    private void put(GameProfile profile) {
        GameProfile old = byUuid.put(profile.getId(), profile);
        if (old != null) byName.remove(old.getName().toLowerCase(Locale.ROOT));
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }
    public synchronized void method_14508(GameProfile profile) {
        put(profile);
        JsonArray all = new JsonArray();
        for (GameProfile p : byUuid.values()) {
            // Each entry is written with only its name and uuid, while Minecraft's usercache.json
            // entries also carry an expiresOn date.
            JsonObject o = new JsonObject();
            o.addProperty("name", p.getName());
            o.addProperty("uuid", p.getId().toString());
            all.add(o);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, all.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
    public synchronized Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(byUuid.get(uuid)); }
    /** By name; a name not yet seen gets its offline profile (the host runs in offline mode), unless it is no valid player name. */
    public synchronized Optional<GameProfile> method_14515(String name) {
        GameProfile known = byName.get(name.toLowerCase(Locale.ROOT));
        if (known != null) return Optional.of(known);
        if (name.length() > 16 || name.chars().anyMatch(c -> c <= 32 || c >= 127)) return Optional.empty();
        GameProfile offline = class_4844.method_54140(name);
        method_14508(offline);
        return Optional.of(offline);
    }
}
