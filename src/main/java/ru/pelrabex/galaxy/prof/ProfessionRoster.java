/*
 * Builds an NBT snapshot of online players' professions on the server and sends it as a
 * ProfessionRosterPayload, either to everyone or to one player. read looks up a player in a
 * received snapshot. Players with no profession or with LABORER are left out, so read reports them
 * the same way as players missing from the snapshot.
 */
package ru.pelrabex.galaxy.prof;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.net.ProfessionRosterPayload;

/**
 * Снимок профессий игроков онлайн для клиента. Собирается на сервере и уходит пакетом
 * {@link ProfessionRosterPayload}.
 *
 * <p>Ники не передаются: в снимке только UUID и id профессии.
 */
public final class ProfessionRoster {

    private ProfessionRoster() {}

    /** Всем онлайн-игрокам. */
    public static void sendAll(MinecraftServer server) {
        if (server == null) return;
        // The snapshot is built once, and the same payload goes to every online player.
        ProfessionRosterPayload pkt = new ProfessionRosterPayload(build(server));
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, pkt);
        }
    }

    /** Одному игроку. */
    public static void sendTo(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        // Even a single recipient gets the roster of all online players.
        ServerPlayNetworking.send(player, new ProfessionRosterPayload(build(server)));
    }

    private static class_2487 build(MinecraftServer server) {
        class_2487 nbt = new class_2487();
        class_2499 players = new class_2499();
        for (class_3222 p : server.method_3760().method_14571()) {
            Profession prof = ((GalaxyPlayerDataHolder) p).galaxy$getState().profession();
            // Keeps the list to players holding a real profession.
            if (prof == null || prof == Profession.LABORER) continue;
            class_2487 row = new class_2487();
            row.method_25927("uuid", p.method_5667());
            row.method_10582("id", prof.id());
            players.add(row);
        }
        nbt.method_10566("players", players);
        return nbt;
    }

    /** Профессия по UUID из снимка, либо пустая строка, если игрока в снимке нет. */
    public static String read(class_2487 nbt, UUID uuid) {
        // Tag type 10 selects compound entries; a missing list gives no rows, so the loop finds
        // nothing.
        class_2499 players = nbt.method_10554("players", 10);
        for (int i = 0; i < players.size(); i++) {
            class_2487 row = players.method_10602(i);
            // Rows without a UUID are skipped instead of failing the lookup.
            if (!row.method_25928("uuid")) continue;
            if (row.method_25926("uuid").equals(uuid)) return row.method_10558("id");
        }
        // The empty string also covers players without a profession or working as LABORER, since
        // build never writes them.
        return "";
    }
}
