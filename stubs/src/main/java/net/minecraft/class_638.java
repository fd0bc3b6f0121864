// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/world/ClientWorld: host, the client-side world with the connection's registries and scoreboard: the served world's blocks in the chunks the server sent, the other players' copies. */
public class class_638 extends class_1937 {
    private final class_634 handler;
    private final class_5271 properties = new class_5271();
    /**
     * Closes nothing in this stub; Minecraft's ClientWorld closes its chunk manager.
     */
    public void close() {}
    public boolean method_8608() { return true; }
    /** getScoreboard: the teams the connection was sent. */
    public class_269 method_8428() { return handler.method_55823(); }
    public class_5455 method_30349() { return handler.method_29091(); }
    public java.lang.Iterable<class_1297> method_18112() { others(); return entities; }
    public java.util.List<class_742> method_18456() { others(); return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList(); }
    /**
     * Host: the other players of the served world of the same key, as their spawn, move and remove packets bring them: a
     * client copy of each (OtherClientPlayerEntity) with its entity id, at the served one's place, sneaking and invisible as they are (the tracked flags);
     * only those the client's player tracks (canBeSpectated: no spectator for a player who is none).
     */
    private void others() {
        class_1937 world = served == null ? null : served.apply(key);
        if (world == null) return;
        class_746 own = class_310.method_1551().field_1724;
        java.util.Map<java.util.UUID, class_1657> there = new java.util.HashMap<>();
        class_3222 viewer = null;
        for (class_1657 player : world.method_18456()) if (own != null && player.method_7334().getName().equals(own.method_7334().getName()) && player instanceof class_3222 p) viewer = p;
        for (class_1657 player : world.method_18456()) if ((own == null || !player.method_7334().getName().equals(own.method_7334().getName())) && (viewer == null || player.method_5680(viewer))) there.put(player.method_5667(), player);
        entities.removeIf(e -> e instanceof class_745 && !there.containsKey(e.method_5667()));
        for (class_1657 player : there.values()) {
            class_745 copy = (class_745) entities.stream().filter(e -> e instanceof class_745 && e.method_5667().equals(player.method_5667())).findFirst().orElse(null);
            if (copy == null) {
                entities.add(copy = new class_745(this, player.method_7334()));
                copy.method_5838(player.method_5628()); // the spawn packet's entity id
            }
            copy.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
            copy.method_5660(player.method_5715());
            copy.method_5648(player.method_5767());
        }
    }
    /** getEntityById: the client's own player too (Minecraft's entity lookup holds it), else the others' copies. */
    public class_1297 method_8469(int id) {
        class_746 own = class_310.method_1551().field_1724;
        if (own != null && own.method_37908() == this && own.method_5628() == id) return own;
        others();
        return super.method_8469(id);
    }
    /** getClosestPlayer: of the others' copies and the client's own player (Minecraft's list of this world's players holds it too). */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        class_1657 best = super.method_18459(x, y, z, maxDistance, ignoreCreative);
        class_746 own = class_310.method_1551().field_1724;
        if (own == null || own.method_37908() != this) return best;
        double d = own.method_5649(x, y, z);
        return (maxDistance < 0 || d < maxDistance * maxDistance) && (best == null || d < best.method_5649(x, y, z)) ? own : best;
    }
    /** updateListeners: the world renderer's updateBlock (a block update from the server: the served world's change, old and new state). */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { class_310.method_1551().field_1769.method_8570(this, pos, oldState, newState, flags); }
    public float method_23787(float tickDelta) { return 0; }
    /** disconnect: the connection is closed (multiplayer.status.quitting). */
    public void method_8525() { handler.method_48296().method_10747(class_2561.method_43471("multiplayer.status.quitting")); }
    /** getTime: as the server's time packets bring it (the served world's; the host's client ticks with the server). */
    public long method_8510() {
        class_1937 world = served == null ? null : served.apply(key);
        return world != null ? world.method_8510() : super.method_8510();
    }
    public class_638.class_5271 method_28104() { return properties; }
    private final class_631 chunks = new class_631(this, 0);
    public class_631 method_2935() { return chunks; }
    private final class_4543 biomeAccess = new class_4543();
    private final class_1863 recipes = new class_1863(null);
    public class_1863 method_8433() { return recipes; }
    public class_4543 method_22385() { return biomeAccess; }
    private void method_29090() {}
    /**
     * A block state as the server's chunk data and block updates bring it: the served world's in a chunk the server sent
     * (void air, the empty chunk's, in another); the host's own flat world without a served one.
     */
    public class_2680 method_8320(class_2338 pos) {
        class_1937 world = served == null ? null : served.apply(key);
        if (world != null && !chunks.method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) return class_2246.field_10243.method_9564();
        return world != null ? world.method_8320(pos) : super.method_8320(pos);
    }
    /** Host: the served world of the same key (set by the client start); what chunk data and block entity updates bring. */
    public static java.util.function.Function<class_5321<class_1937>, class_1937> served;
    /** A block entity as the server sends it: a client copy read from the server's chunk data on each look-up. */
    public class_2586 method_8321(class_2338 pos) {
        class_2586 there = served == null || served.apply(key) == null || !chunks.method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4) ? null : served.apply(key).method_8321(pos);
        class_2487 data = there == null ? null : there.method_16887(method_30349());
        if (data == null || !(there.method_11010().method_26204() instanceof class_2343 block)) return super.method_8321(pos);
        class_2586 mine = blockEntities.get(pos);
        if (mine == null || mine.method_11017() != there.method_11017()) {
            if ((mine = block.method_10123(there.method_11016(), there.method_11010())) == null) return null;
            mine.field_11863 = this;
            blockEntities.put(there.method_11016(), mine);
        }
        mine.method_58690(data, method_30349());
        return mine;
    }
    /** Host: the served world's update count of each block entity this world's copy was read at (the update packet comes with each). */
    private final java.util.Map<class_2338, Integer> read = new java.util.HashMap<>();
    /** Host: the block entities the chunk data brought (the served world's): a copy of each, read again when an update came for it. */
    public java.util.List<class_2586> loadedBlockEntities() {
        java.util.List<class_2586> loaded = new java.util.ArrayList<>();
        if (!((served == null ? null : served.apply(key)) instanceof class_3218 world)) return loaded;
        for (class_2338 pos : new java.util.ArrayList<>(world.blockEntities.keySet())) {
            if (!chunks.method_12123(pos.method_10263() >> 4, pos.method_10260() >> 4)) continue;
            Integer update = world.updates.get(pos);
            class_2586 mine = blockEntities.get(pos);
            if (mine == null || !java.util.Objects.equals(read.get(pos), update)) {
                mine = method_8321(pos);
                read.put(pos, update);
            }
            if (mine != null) loaded.add(mine);
        }
        return loaded;
    }
    /** tickEntities: the client's own player (which moves itself; the host's client world holds no other entity that ticks), then the block entities. */
    public void method_18116() {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null && player.method_37908() == this && !player.method_31481()) player.method_5773();
        method_18471();
    }
    /** tickBlockEntities: each block entity's ticker for its state on this (client) world. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void method_18471() {
        for (class_2586 blockEntity : loadedBlockEntities()) {
            class_2680 state = blockEntity.method_11010();
            class_5558 ticker = state.method_26204() instanceof class_2343 p ? p.method_31645(this, state, blockEntity.method_11017()) : null;
            if (ticker != null) ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
        }
    }
    /** addParticle: (nothing renders) the start prints it, with its type's id. */
    public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        // Printed in this stub; Minecraft's addParticle hands the particle to the world renderer.
        Object id = parameters instanceof class_2396<?> type ? class_7923.field_41180.method_10221(type) : parameters;
        System.out.printf(java.util.Locale.ROOT, "[particle] %s at %.2f %.2f %.2f%n", id, x, y, z);
    }
    public class_638(class_634 handler, class_5321<class_1937> key) {
        this.handler = handler;
        this.key = key;
    }

    /** client/world/ClientWorld$Properties */
    public static class class_5271 implements class_5269 {
        public long method_217() { return 0; }
        public class_5271() {}
    }
}
