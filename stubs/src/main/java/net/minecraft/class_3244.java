// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayNetworkHandler */
public class class_3244 extends class_8609 implements class_2792, class_5629 {
    public class_3222 field_14140;
    /** requestTeleport: the player is put there, and the position look packet tells his client (host: the client start reads the flag). */
    public void method_14363(double x, double y, double z, float yaw, float pitch) { field_14140.method_5808(x, y, z, yaw, pitch); teleported = true; }
    public boolean teleported;
    /** The player's connection: in-process, a netty channel from the player's address that goes active as a socket's does. */
    public final class_2535 field_45013 = new class_2535(class_2598.field_11941);
    public java.net.SocketAddress method_48107() { return field_45013.method_10755(); }
    /** Host: each player connects from a loopback address of its own (127.x.y.z from the name). */
    static java.net.InetSocketAddress address(String nick) {
        int h = nick.toLowerCase(java.util.Locale.ROOT).hashCode();
        try {
            // Minecraft reports the socket's remote address. Here the address comes from the name,
            // and h | 1 keeps the last byte odd.
            return new java.net.InetSocketAddress(java.net.InetAddress.getByAddress(new byte[] {127, (byte) (h >> 16), (byte) (h >> 8), (byte) (h | 1)}), 25565);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
    public class_3222 method_32311() { return field_14140; }
    /** onClientStatus: a respawn request from a dead player respawns it through the player manager. */
    public void method_12068(class_2799 packet) {
        // Stats requests are ignored here. A hardcore respawn also keeps its game mode here, while
        // Minecraft switches it to spectator.
        if (packet.method_12119() == class_2799.class_2800.field_12774) {
            if (field_14140.method_6032() > 0.0F) return;
            field_14140 = field_45012.method_3760().method_14556(field_14140, false, class_1297.class_5529.field_26998);
        }
    }
    /** onPlayerInteractEntity's attack: the player's own entity, items and arrows are refused; then Fabric's AttackEntityCallback (anything but PASS ends it); then PlayerEntity.attack. */
    public void attackEntity(class_1297 target) {
        if (target == field_14140 || target instanceof class_1542 || target instanceof class_1665) {
            method_52396(class_2561.method_43471("multiplayer.disconnect.invalid_entity_attacked"));
            return;
        }
        if (net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), class_1268.field_5808, target, null) != class_1269.field_5811) return;
        field_14140.method_7324(target);
    }
    public void method_14364(class_2596<?> packet) { if (toClient != null) toClient.accept(field_14140, packet); }
    /** tick (the connection's, after the worlds'): the player's own tick, then the next chunks for his client. */
    public void method_18784() {
        field_14140.method_14226();
        field_45026.method_52386(field_14140);
    }
    /** chunkDataSender: the chunks of the player's view, to his client. */
    private final class_8608 field_45026 = new class_8608(false);
    public void method_52396(class_2561 reason) {
        if (field_14140.disconnected) return;
        field_14140.method_43496(reason);
        field_45012.method_3760().method_14611(field_14140);
    }
    public class_3244(net.minecraft.server.MinecraftServer server, class_3222 player) {
        super(server);
        field_14140 = player;
        player.field_13987 = this;
        java.net.InetSocketAddress remote = address(player.method_5820());
        new io.netty.channel.embedded.EmbeddedChannel(field_45013) {
            @Override protected java.net.SocketAddress remoteAddress0() { return remote; }
        };
    }
    /**
     * onPlayerInteractEntity's interactAt (hitPos, relative to the entity) or interact (hitPos null): nothing unless the
     * entity's box is within the entity reach + 1 of the eyes; then Fabric's UseEntityCallback (anything but PASS ends it),
     * then the entity's interactAt, or PlayerEntity.interact. Returns the result (the host's client takes it as its own).
     */
    public class_1269 interactEntity(class_1297 target, class_1268 hand, class_243 hitPos) {
        field_14140.method_14234();
        if (target == null || !field_14140.method_56094(target, 1.0)) return class_1269.field_5811;
        class_3966 hit = hitPos == null ? null : new class_3966(target, hitPos.method_1031(target.method_23317(), target.method_23318(), target.method_23321()));
        class_1269 event = net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.invoker().interact(field_14140, field_14140.method_37908(), hand, target, hit);
        if (event != class_1269.field_5811) return event;
        return hitPos == null ? field_14140.method_7287(target, hand) : target.method_5664(field_14140, hitPos, hand);
    }
    /**
     * onPlayerMove, for a packet with the position and the on-ground flag: more than 10 blocks in one packet is refused;
     * leaving the ground upwards (the last packet on the ground, this one not) is a jump; then the player's move (Entity.move's part the host has: the movement cut
     * short by the blocks in the way, then each block the box is in gets onEntityCollision). Ending more than a quarter
     * block (horizontally) from the packet's position is moving wrongly: from free space, the player goes back
     * (requestTeleport); so he does when the packet's position runs into blocks he was not already in
     * (isPlayerNotCollidingWithBlocks); else he takes the packet's position, and the fall is handled
     * (handleFall: the height lost in the air adds to the fall distance, a landing takes fall damage).
     */
    public void move(double x, double y, double z, boolean onGround) {
        class_3222 player = field_14140;
        double fromX = player.method_23317(), fromY = player.method_23318(), fromZ = player.method_23321();
        float yaw = player.method_36454(), pitch = player.method_36455();
        player.method_14234();
        double dx = x - fromX, dy = y - fromY, dz = z - fromZ;
        // Minecraft raises this limit to 300 while the player glides with an elytra; here it is
        // always 100.
        if (dx * dx + dy * dy + dz * dz - player.method_18798().method_1027() > 100.0) {
            org.slf4j.LoggerFactory.getLogger("ServerPlayNetworkHandler").warn("{} moved too quickly! {},{},{}", player.method_5820(), dx, dy, dz);
            player.method_5808(fromX, fromY, fromZ, yaw, pitch);
            return;
        }
        class_238 box = player.method_5829();
        if (wasOnGround(player) && !onGround && dy > 0.0) player.method_6043();
        class_243 moved = player.method_17835(new class_243(dx, dy, dz));
        player.method_5814(fromX + moved.field_1352, fromY + moved.field_1351, fromZ + moved.field_1350);
        player.method_5852();
        double rx = x - player.method_23317(), rz = z - player.method_23321(); // the height is left out, as Minecraft's check does
        boolean wrongly = rx * rx + rz * rz > 0.0625 && !player.method_7337() && !player.method_7325();
        if (wrongly) org.slf4j.LoggerFactory.getLogger("ServerPlayNetworkHandler").warn("{} moved wrongly!", player.method_5820());
        class_4538 world = player.method_37908();
        // Minecraft accepts any position from a no-clip or sleeping player; here these checks
        // apply to every player.
        if (wrongly && spaceEmpty(world, box) || method_20630(world, box, x, y, z)) player.method_5808(fromX, fromY, fromZ, yaw, pitch);
        else {
            player.method_5808(x, y, z, yaw, pitch);
            player.method_14207(x - fromX, y - fromY, z - fromZ, onGround);
            lastPacket = new double[] {x, y, z, onGround ? 1 : 0};
        }
    }
    /** The position and on-ground flag of the last accepted move packet. */
    private double[] lastPacket;
    /** The player's on-ground flag: the last packet's, while he stands where it put him; else (before any, or put elsewhere since) the block under his feet. */
    private boolean wasOnGround(class_3222 player) {
        if (lastPacket == null || player.method_23317() != lastPacket[0] || player.method_23318() != lastPacket[1] || player.method_23321() != lastPacket[2]) return player.method_24828();
        return lastPacket[3] == 1;
    }
    /** isSpaceEmpty (blocks): no block's collision shape meets the box. */
    private static boolean spaceEmpty(class_4538 world, class_238 box) {
        class_238 inner = box.method_1011(1.0E-7);
        for (int i = (int) Math.floor(inner.field_1323); i <= (int) Math.floor(inner.field_1320); i++) {
            for (int j = (int) Math.floor(inner.field_1322); j <= (int) Math.floor(inner.field_1325); j++) {
                for (int k = (int) Math.floor(inner.field_1321); k <= (int) Math.floor(inner.field_1324); k++) {
                    class_2338 pos = new class_2338(i, j, k);
                    for (class_238 part : world.method_8320(pos).method_26220(world, pos).method_1090()) if (intersects(part.method_989(i, j, k), inner)) return false;
                }
            }
        }
        return true;
    }
    /** isPlayerNotCollidingWithBlocks: true when the box at the new position meets a block's collision shape that the old box did not meet. */
    private boolean method_20630(class_4538 world, class_238 box, double newX, double newY, double newZ) {
        class_238 moved = field_14140.method_5829().method_989(newX - field_14140.method_23317(), newY - field_14140.method_23318(), newZ - field_14140.method_23321()).method_1011(1.0E-5F);
        class_238 old = box.method_1011(1.0E-5F);
        for (int i = (int) Math.floor(moved.field_1323); i <= (int) Math.floor(moved.field_1320); i++) {
            for (int j = (int) Math.floor(moved.field_1322); j <= (int) Math.floor(moved.field_1325); j++) {
                for (int k = (int) Math.floor(moved.field_1321); k <= (int) Math.floor(moved.field_1324); k++) {
                    class_2338 pos = new class_2338(i, j, k);
                    boolean meets = false, met = false;
                    for (class_238 part : world.method_8320(pos).method_26220(world, pos).method_1090()) {
                        class_238 at = part.method_989(i, j, k);
                        meets |= intersects(at, moved);
                        met |= intersects(at, old);
                    }
                    if (meets && !met) return true;
                }
            }
        }
        return false;
    }
    private static boolean intersects(class_238 a, class_238 b) {
        return a.field_1323 < b.field_1320 && a.field_1320 > b.field_1323 && a.field_1322 < b.field_1325 && a.field_1325 > b.field_1322 && a.field_1321 < b.field_1324 && a.field_1324 > b.field_1321;
    }

    // The player's item acts (the hotbar slot, swapping hands, using the held item).
    /** onUpdateSelectedSlot: a hotbar slot (0-8) is selected; another slot stops the item in use. */
    public void method_12056(class_2868 packet) {
        int slot = packet.method_12442();
        if (slot < 0 || slot >= 9) {
            org.slf4j.LoggerFactory.getLogger("ServerPlayNetworkHandler").warn("{} tried to set an invalid carried item", field_14140.method_5820());
            return;
        }
        if (field_14140.method_31548().field_7545 != slot && field_14140.method_6058() == class_1268.field_5808) field_14140.method_6021();
        field_14140.method_31548().field_7545 = slot;
        field_14140.method_14234();
    }
    /** onPlayerAction's dig actions (start, abort, stop): the interaction manager's processBlockBreakingAction, under the world's top. */
    public void method_12066(class_2846 packet) {
        field_14140.method_14234();
        field_14140.field_13974.method_14263(packet.method_12362(), packet.method_12363(), packet.method_12360(), field_14140.method_51469().method_31600(), packet.method_42079());
    }
    /** onPlayerAction's SWAP_ITEM_WITH_OFFHAND: the main and off hand stacks change places. */
    public void swapHands() {
        if (field_14140.method_7325()) return;
        class_1799 off = field_14140.method_5998(class_1268.field_5810);
        field_14140.method_6122(class_1268.field_5810, field_14140.method_5998(class_1268.field_5808));
        field_14140.method_6122(class_1268.field_5808, off);
        field_14140.method_6021();
    }
    /** onPlayerInteractItem: the player faces the packet's way and uses the hand's stack (interactItem). */
    public void method_12065(class_2886 packet) {
        class_1268 hand = packet.method_12551();
        class_1799 stack = field_14140.method_5998(hand);
        field_14140.method_14234();
        if (stack.method_7960()) return;
        field_14140.method_36456(packet.method_60586());
        field_14140.method_36457(packet.method_60587());
        // Unlike Minecraft, a use whose result calls for a swing does not swing the hand here.
        field_14140.field_13974.method_14256(field_14140, field_14140.method_51469(), stack, hand);
    }
    /** onUpdatePlayerAbilities: the player flies as the packet says, while he may fly. */
    public void method_12083(class_2842 packet) { field_14140.method_31549().field_7479 = packet.method_12346() && field_14140.method_31549().field_7478; }
    /** Host: where the packets sent to a player go (set by the client start: that player's client handler). */
    public static java.util.function.BiConsumer<class_3222, class_2596<?>> toClient;
}
