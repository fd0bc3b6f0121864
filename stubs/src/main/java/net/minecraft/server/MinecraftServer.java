// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft.server;

import net.minecraft.*;

/** server/MinecraftServer */
public abstract class MinecraftServer extends class_4093<class_3738> implements class_8599, class_2165, java.lang.AutoCloseable {
    // Host: the worlds by key, the players, the commands and the world folder.
    protected final java.nio.file.Path worldDir;
    protected final java.util.Map<class_5321<class_1937>, class_3218> worlds = new java.util.LinkedHashMap<>();
    protected final class_1928 gameRules = new class_1928();
    protected final class_5455.class_6890 registryManager = class_5455.method_40302(class_7923.field_41167);
    protected class_3324 playerManager;
    protected class_2170 commandManager;
    protected int ticks;
    private final long[] tickTimes = new long[100];
    private float averageTickTime;
    protected class_3312 userCache;
    private String motd = "A Minecraft Server";
    private final java.util.Random statusRandom = new java.util.Random();
    protected final class_1863 recipeManager = new class_1863(registryManager);
    protected final class_2995 scoreboard = new class_2995(this);
    public java.nio.file.Path method_27050(class_5218 worldSavePath) { return worldDir.resolve(worldSavePath.method_27423()).normalize(); }
    /**
     * This stub gives null, unlike the real server, which returns its save properties.
     */
    public class_5219 method_27728() { return null; }
    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public class_5455.class_6890 method_30611() { return registryManager; }
    public boolean method_3724() { return false; }
    public class_2170 method_3734() { return commandManager; }
    public java.lang.Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_2168 method_3739() { class_3218 w = method_30002(); return new class_2168(this, class_243.method_24954(w.method_43126()), w, 4, "Server", class_2561.method_43470("Server"), this, null); }
    public class_3324 method_3760() { return playerManager; }
    public class_1928 method_3767() { return gameRules; }
    public class_1863 method_3772() { return recipeManager; }
    // Host: the difficulty (a dedicated server starts on easy).
    private class_1267 difficulty = class_1267.field_5805;
    /**
     * Only the field changes here and forceUpdate is ignored; the real server also pushes the new
     * difficulty to its worlds and players.
     */
    public void method_3776(class_1267 difficulty, boolean forceUpdate) { this.difficulty = difficulty; }
    /** Host: the difficulty the worlds read. */
    public class_1267 difficulty() { return difficulty; }
    public int method_3780() { return ticks; }
    public boolean method_3783() { return true; }
    /** running: false once the server starts stopping. */
    protected boolean running = true;
    public boolean method_3806() { return running; }
    public class_3312 method_3793() { return userCache; }
    public boolean method_3816() { return true; }
    public boolean method_3828() { return false; }
    public void method_3834(java.lang.String motd) { this.motd = motd; }
    public int method_3788() { return playerManager.method_14574(); }
    public int method_3802() { return playerManager.method_14592(); }
    /** The status a server list ping is answered with. */
    public class_2926 method_3765() { return method_49385(); }
    private class_2926 method_49385() { return new class_2926(class_2561.method_43470(motd), java.util.Optional.of(method_49386())); }
    /** Up to 12 online players, from a random start, shuffled. */
    private class_2926.class_2927 method_49386() {
        java.util.List<class_3222> list = playerManager.method_14571();
        int max = method_3802();
        int count = Math.min(list.size(), 12);
        java.util.List<com.mojang.authlib.GameProfile> sample = new java.util.ArrayList<>(count);
        int start = statusRandom.nextInt(list.size() - count + 1);
        // Every sampled player's own profile goes in here, whereas the real server puts an
        // anonymous profile in for players who hide from server listings.
        for (int i = 0; i < count; i++) sample.add(list.get(start + i).method_7334());
        java.util.Collections.shuffle(sample, statusRandom);
        return new class_2926.class_2927(max, list.size(), sample);
    }
    public class_2995 method_3845() { return scoreboard; }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public java.lang.String[] method_3858() { return playerManager.method_14580(); }
    public int method_3862() { return 0; }
    /** serverPort: the port the server is set to (-1 until it is). */
    private int field_4555 = -1;
    public int method_3756() { return field_4555; }
    public void method_3779(int serverPort) { field_4555 = serverPort; }
    public float method_54832() { return averageTickTime; }
    public long method_54834() { long sum = 0; for (long t : tickTimes) sum += t; return sum / tickTimes.length; }
    public long[] method_54835() { return tickTimes; }
    /** What tick(BooleanSupplier) keeps of each tick's length: the last 100, and a running average in ms. */
    protected void recordTickTime(long nanos) {
        averageTickTime = averageTickTime * 0.8F + (float) nanos / 1_000_000F * 0.19999999F;
        tickTimes[ticks % 100] = nanos;
    }
    public int method_3835(com.mojang.authlib.GameProfile profile) { return playerManager.method_14569(profile) ? 4 : 0; }
    /** What the server console is sent. */
    public void method_43496(class_2561 message) { System.out.println("[Server] " + (message == null ? null : message.getString())); }
    /**
     * Does nothing in this stub; the real server shuts itself down on close.
     */
    public void close() {}
    protected MinecraftServer(java.nio.file.Path worldDir) { this.worldDir = worldDir; this.userCache = new class_3312(worldDir.resolve("usercache.json")); }
}
