/*
 * Keeps a saved log of feed entries, oldest first and capped at MAX, and sends it to players in
 * FeedPayload packets that also carry the event schedule from EventSchedule.write. add appends an
 * entry, trims the oldest, marks the data changed and broadcasts only that entry with full=false,
 * while sendTo sends the whole log to one player with full=true. noteBuild stores the current
 * build id and, when it changes after one was first recorded, posts an update entry through add.
 * The log is written by method_75 and rebuilt by fromNbt.
 */
package ru.pelrabex.galaxy.feed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.net.FeedPayload;

public class ServerFeed extends class_18 {
    private static final String KEY = "galaxy_feed";

    /**
     * Upper bound on stored entries; add drops the oldest first once the log grows past it.
     */
    public static final int MAX = 300;

private static final class_18.class_8645<ServerFeed> TYPE = new class_18.class_8645<>(
            ServerFeed::new, ServerFeed::fromNbt, class_4284.field_45077);


    /**
     * time is epoch ms, kind is a FeedKind id, and args are already turned into strings.
     */
    public record Entry(long time, String kind, String key, List<String> args) {
    }

    private final List<Entry> entries = new ArrayList<>();

/**
 * Empty until noteBuild first runs, which is how that first run is told apart from a real build
 * change.
 */
private String build = "";

    public static ServerFeed get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * Every argument is stored via String.valueOf, so a null argument becomes the text "null".
     * Each call also rebuilds the schedule for the broadcast packet.
     */
    public static void add(MinecraftServer server, FeedKind kind, String key, Object... args) {
        if (server == null) return;
        List<String> text = new ArrayList<>(args.length);
        for (Object arg : args) {
            text.add(String.valueOf(arg));
        }
        var entry = new Entry(System.currentTimeMillis(), kind.id(), key, List.copyOf(text));

        ServerFeed feed = get(server);
        feed.entries.add(entry);
        while (feed.entries.size() > MAX) feed.entries.remove(0);
        feed.method_80();

        var payload = new FeedPayload(pack(server, List.of(entry), false));
        for (var player : server.method_3760().method_14571()) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * The first build id ever seen is stored silently; only later changes are announced to
     * players.
     */
    public static void noteBuild(MinecraftServer server) {
        if (server == null) return;

        String now = ru.pelrabex.galaxy.GalaxyMod.buildId();
        ServerFeed feed = get(server);
        if (now.equals(feed.build)) return;

        boolean first = feed.build.isEmpty();
        feed.build = now;
        feed.method_80();

        if (!first) {
            add(server, FeedKind.WORLD, "galaxy.feed.update");
        }
    }

    /**
     * Sends the whole stored log, so the client can replace what it shows instead of appending.
     */
    public static void sendTo(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        var payload = new FeedPayload(pack(server, get(server).entries, true));
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
    }

    public int size() {
        return entries.size();
    }

    /**
     * The schedule fields are written into the same tag before the entries, so every feed packet
     * carries a fresh schedule.
     */
    private static class_2487 pack(MinecraftServer server, List<Entry> entries, boolean full) {
        var tag = new class_2487();
        tag.method_10556("full", full);
        ru.pelrabex.galaxy.feed.EventSchedule.write(server, tag);
        var list = new class_2499();
        for (Entry entry : entries) list.add(write(entry));
        tag.method_10566("entries", list);
        return tag;
    }

    private static class_2487 write(Entry entry) {
        var e = new class_2487();
        e.method_10544("t", entry.time());
        e.method_10582("k", entry.kind());
        e.method_10582("key", entry.key());
        var args = new class_2499();
        for (String arg : entry.args()) {
            args.add(class_2519.method_23256(arg));
        }
        e.method_10566("a", args);
        return e;
    }

    /**
     * Reads the short keys that write uses.
     */
    private static Entry read(class_2487 e) {
        var args = e.method_10554("a", 8);
        List<String> out = new ArrayList<>(args.size());
        for (int i = 0; i < args.size(); i++) out.add(args.method_10608(i));
        return new Entry(e.method_10537("t"), e.method_10558("k"), e.method_10558("key"), List.copyOf(out));
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Entry e : entries) {
            list.add(write(e));
        }
        nbt.method_10566("entries", list);
        nbt.method_10582("build", build);
        return nbt;
    }

    /**
     * Entries are restored in their stored order, so the oldest-first order that add trims by is
     * kept.
     */
    private static ServerFeed fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        ServerFeed feed = new ServerFeed();
        class_2499 list = nbt.method_10554("entries", 10);
        for (int i = 0; i < list.size(); i++) {
            var stored = ServerFeed.read(list.method_10602(i));
            feed.entries.add(stored);
        }
        feed.build = nbt.method_10558("build");
        return feed;
    }
}
