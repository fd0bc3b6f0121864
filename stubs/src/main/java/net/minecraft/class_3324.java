// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/** server/PlayerManager */
public abstract class class_3324 {
    private final net.minecraft.server.MinecraftServer server;
    /** Host: the host removes a kicked player at once (Minecraft at its connection's next tick), so a loop over the list reads a snapshot. */
    private final java.util.List<class_3222> players = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.Set<String> ops;
    private int viewDistance = 10, simulationDistance = 10;
    public class_3222 method_14566(java.lang.String name) { for (class_3222 p : players) if (p.method_5820().equalsIgnoreCase(name)) return p; return null; }
    public int method_14568() { return viewDistance; }
    public java.util.List<class_3222> method_14571() { return players; }
    public int method_14574() { return players.size(); }
    /** max-players of server.properties (its default). */
    public int method_14592() { return 20; }
    public void method_14581(class_2596<?> packet) { for (class_3222 p : players) p.field_13987.method_14364(packet); }
    public class_3222 method_14602(java.util.UUID uuid) { for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p; return null; }
    public void method_14608(int viewDistance) { this.viewDistance = viewDistance; }
    public void method_14617() { players.forEach(this::method_14577); }
    public void method_38650(int simulationDistance) { this.simulationDistance = simulationDistance; }
    public int method_38651() { return simulationDistance; }
    public void method_43514(class_2561 message, boolean overlay) { for (class_3222 p : new java.util.ArrayList<>(players)) p.method_7353(message, overlay); }
    public java.lang.String[] method_14580() { return players.stream().map(class_3222::method_5820).toArray(String[]::new); }
    /**
     * Matched by lower-case name here; Minecraft's op list matches by UUID.
     */
    public boolean method_14569(com.mojang.authlib.GameProfile profile) { return ops.contains(profile.getName().toLowerCase(java.util.Locale.ROOT)); }
    /** sendScoreboard: the teams, each with its players, to a joining player. */
    protected void method_14588(class_2995 scoreboard, class_3222 player) { for (class_268 team : scoreboard.method_1159()) player.field_13987.method_14364(class_5900.method_34172(team, true)); }
    /** Whether the profile may join: null when it may, else the reason (bans are the mod's). */
    public class_2561 method_14586(java.net.SocketAddress address, com.mojang.authlib.GameProfile profile) { return null; }
    private java.nio.file.Path dataFile(class_3222 player) { return server.method_27050(class_5218.field_24182).resolve(player.method_5667() + ".dat"); }
    /** Writes the player's data (position, dimension, the player's own NBT) to playerdata/<uuid>.dat. */
    protected void method_14577(class_3222 player) {
        class_2487 nbt = new class_2487();
        class_2499 pos = new class_2499();
        for (double d : new double[] {player.method_23317(), player.method_23318(), player.method_23321()}) pos.add(class_2489.method_23241(d));
        nbt.method_10566("Pos", pos);
        nbt.method_10582("Dimension", player.method_37908().method_27983().method_29177().toString());
        player.method_5652(nbt);
        try {
            java.nio.file.Files.createDirectories(dataFile(player).getParent());
            class_2507.method_30614(nbt, dataFile(player));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Failed to save player data for " + player.method_5820(), e);
        }
    }
    /** Host join: loads the saved data, places the player in its world, sends him the teams, puts him in every list (and everyone in his), then fires JOIN. */
    public void connect(class_3222 player) {
        java.nio.file.Path file = dataFile(player);
        if (java.nio.file.Files.isRegularFile(file)) {
            try {
                class_2487 nbt = class_2507.method_30613(file, class_2505.method_53898());
                class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(nbt.method_10558("Dimension"))));
                if (world != null) player.world = world;
                class_2499 pos = nbt.method_10554("Pos", 6);
                if (pos.size() == 3) player.method_5814(pos.method_10611(0), pos.method_10611(1), pos.method_10611(2));
                player.method_5749(nbt);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException("Failed to load player data for " + player.method_5820(), e);
            }
        }
        server.method_3793().method_14508(player.method_7334());
        // This stub never uses multiplayer.player.joined.renamed, which Minecraft sends when the
        // cached name differs.
        method_43514(class_2561.method_43469("multiplayer.player.joined", player.method_5476()).method_27692(class_124.field_1054), false);
        players.add(player);
        ((class_3218) player.method_37908()).method_8649(player);
        class_3244 handler = new class_3244(server, player);
        method_14588(server.method_3845(), player);
        method_14581(class_2703.method_43886(java.util.List.of(player))); // the others' lists take the player
        handler.method_14364(class_2703.method_43886(players)); // the player's list takes everyone
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload), server);
    }
    /** respawnPlayer: a new player at its spawn point (else the world spawn) takes the old one's place, entity id and connection, copied from it; then Fabric's AFTER_RESPAWN. */
    public class_3222 method_14556(class_3222 player, boolean alive, class_1297.class_5529 removalReason) {
        players.remove(player);
        player.method_51469().removeEntity(player);
        class_3218 world = player.method_26280() != null ? server.method_3847(player.method_26281()) : null;
        if (world == null) world = server.method_30002();
        class_3222 respawned = new class_3222(server, world, player.method_7334());
        respawned.method_5838(player.method_5628());
        respawned.field_13987 = player.field_13987;
        respawned.field_13987.field_14140 = respawned;
        respawned.method_14203(player, alive);
        respawned.method_26284(player.method_26281(), player.method_26280(), 0, false, false);
        for (String tag : player.method_5752()) respawned.method_5780(tag);
        class_2338 at = player.method_26280() != null && world == server.method_3847(player.method_26281()) ? player.method_26280() : world.method_43126();
        respawned.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 0, 0);
        world.method_8649(respawned);
        players.add(respawned);
        respawned.field_13987.method_14364(new class_2724());
        respawned.method_6033(respawned.method_6032());
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, respawned, alive);
        return respawned;
    }
    /** Host leave: DISCONNECT fires, the others are told, the data is saved and the player leaves its world. */
    public void method_14611(class_3222 player) {
        player.disconnected = true;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        players.remove(player);
        method_14581(new class_7828(java.util.List.of(player.method_5667())));
        method_43514(class_2561.method_43469("multiplayer.player.left", player.method_5476()).method_27692(class_124.field_1054), false);
        method_14577(player);
        ((class_3218) player.method_37908()).removeEntity(player);
    }
    protected class_3324(net.minecraft.server.MinecraftServer server, java.util.Set<String> ops) { this.server = server; this.ops = ops; }
}
