// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayNetworkHandler */
public class class_3244 extends class_8609 implements class_2792, class_5629 {
    public class_3222 field_14140;
    public void method_14363(double x, double y, double z, float yaw, float pitch) { field_14140.method_5808(x, y, z, yaw, pitch); }
    /** The player's connection: in-process, a netty channel from the player's address that goes active as a socket's does. */
    public final class_2535 field_45013 = new class_2535(class_2598.field_11941);
    public java.net.SocketAddress method_48107() { return field_45013.method_10755(); }
    /** Host: each player connects from a loopback address of its own (127.x.y.z from the name). */
    static java.net.InetSocketAddress address(String nick) {
        int h = nick.toLowerCase(java.util.Locale.ROOT).hashCode();
        try {
            return new java.net.InetSocketAddress(java.net.InetAddress.getByAddress(new byte[] {127, (byte) (h >> 16), (byte) (h >> 8), (byte) (h | 1)}), 25565);
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
    public class_3222 method_32311() { return field_14140; }
    /** onClientStatus: a respawn request from a dead player respawns it through the player manager. */
    public void method_12068(class_2799 packet) {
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
    public void method_14364(class_2596<?> packet) {}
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
        field_14140.field_13974.method_14256(field_14140, field_14140.method_51469(), stack, hand);
    }
}
