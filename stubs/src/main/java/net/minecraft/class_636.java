// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerInteractionManager */
public class class_636 {
    /** Host: the server's player of this client (in-process). */
    public java.util.function.Supplier<class_3222> serverPlayer = () -> null;
    /** Button click: to the server's open handler, then its slots are copied back. */
    public void method_2900(int syncId, int buttonId) {
        class_3222 player = serverPlayer.get();
        if (player == null || player.field_7512 == null || player.field_7512.field_7763 != syncId || !player.field_7512.method_7597(player)) return;
        player.field_7512.method_7604(player, buttonId);
        sync(player);
    }
    /** Slot click: to the server's open handler, then its slots are copied back. */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 clientPlayer) {
        class_3222 player = serverPlayer.get();
        if (player == null || player.field_7512 == null || player.field_7512.field_7763 != syncId) return;
        if (!player.field_7512.method_7597(player) || !player.field_7512.method_40442(slotId)) {
            // The server ignores a click on a handler the player cannot use (onClickSlot's canUse) or a slot index its handler
            // lacks (isValid) and sends nothing back: the client's own click, which Minecraft runs on the client's handler before the packet, stands.
            if (clientPlayer.field_7512.field_7763 == syncId) clientPlayer.field_7512.method_7593(slotId, button, actionType, clientPlayer);
            return;
        }
        player.field_7512.method_7593(slotId, button, actionType, player);
        sync(player);
    }
    /** The server handler's stacks and cursor into the client's open handler (what the sync packets carry). */
    public static void sync(class_3222 player) {
        class_746 client = class_310.method_1551().field_1724;
        if (client == null || client.field_7512 == null || player.field_7512 == null || client.field_7512.field_7763 != player.field_7512.field_7763) return;
        class_1703 from = player.field_7512, to = client.field_7512;
        from.method_7623();
        for (int i = 0; i < Math.min(from.properties.size(), to.properties.size()); i++) to.properties.get(i).method_17404(from.properties.get(i).method_17407());
        for (int i = 0; i < Math.min(from.field_7761.size(), to.field_7761.size()); i++) to.field_7761.get(i).method_7673(from.field_7761.get(i).method_7677().method_7972());
        to.method_34254(from.method_34255().method_7972());
    }
    public class_636() {}
    /**
     * interactEntityAtLocation: Fabric's UseEntityCallback on the client first (a result other than PASS ends it, and an
     * accepted one still sends the packet); else the interact-at packet (the hit point relative to the entity) to the
     * server's handler. Host: the client world holds no entities, so the server's answer stands for the client's own.
     */
    public class_1269 method_2917(class_1657 player, class_1297 entity, class_3966 hitResult, class_1268 hand) {
        class_243 at = hitResult.method_17784().method_1031(-entity.method_23317(), -entity.method_23318(), -entity.method_23321());
        class_1269 event = net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, entity, hitResult);
        class_3222 served = serverPlayer.get();
        if (event != class_1269.field_5811) {
            if (event.method_23665() && served != null) served.field_13987.interactEntity(entity, hand, at);
            return event;
        }
        if (served == null) return class_1269.field_5811;
        class_1269 result = served.field_13987.interactEntity(entity, hand, at);
        return player.method_7325() ? class_1269.field_5811 : result;
    }
    /** interactEntity: the interact packet to the server's handler (PlayerEntity.interact there); the server's answer, as above. */
    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        class_3222 served = serverPlayer.get();
        if (served == null) return class_1269.field_5811;
        class_1269 result = served.field_13987.interactEntity(entity, hand, null);
        return player.method_7325() ? class_1269.field_5811 : result;

    }
    /**
     * interactBlock: Fabric's UseBlockCallback on the client first (a result other than PASS ends it; SUCCESS still sends the
     * packet); else the interact-block packet to the server (its interactBlock). Host: the server's answer stands for the client's own.
     */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        class_1269 event = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, hitResult);
        class_3222 served = serverPlayer.get();
        if (event != class_1269.field_5811) {
            if (event == class_1269.field_5812 && served != null) served.field_13974.method_14262(served, served.method_37908(), served.method_5998(hand), hand, hitResult);
            return event;
        }
        return served == null ? class_1269.field_5811 : served.field_13974.method_14262(served, served.method_37908(), served.method_5998(hand), hand, hitResult);
    }
    private int sequence;
    /** interactItem: Fabric's UseItemCallback (client side; SUCCESS still sends the packet); else the client's own use of its stack, and the use-item packet to the server's handler. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1271<class_1799> event = net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
        if (event.method_5467() != class_1269.field_5811) {
            if (event.method_5467() == class_1269.field_5812) send(new class_2886(hand, ++sequence, player.method_36454(), player.method_36455()));
            return event.method_5467();
        }
        // No spectator check in this stub; Minecraft's interactItem returns PASS for a spectator
        // before anything is sent.
        class_2886 packet = new class_2886(hand, ++sequence, player.method_36454(), player.method_36455());
        class_1799 stack = player.method_5998(hand);
        class_1269 result = class_1269.field_5811;
        if (!player.method_7357().method_7904(stack.method_7909())) {
            class_1271<class_1799> used = stack.method_7913(player.method_37908(), player, hand);
            if (used.method_5466() != stack) player.method_6122(hand, used.method_5466());
            result = used.method_5467();
        }
        send(packet);
        return result;
    }
    /** The dig under way (attackBlock's start, not yet let go), and where. */
    private boolean breakingBlock;
    private class_2338 currentBreakingPos;
    /**
     * attackBlock (a left click on a block): Fabric's AttackBlockCallback on the client first (a result other than PASS
     * ends it, an accepted one still sends the start; true for SUCCESS); else the start-destroy action to the server's
     * handler: in creative (the server's game mode, as its packets tell the client) just that; else not again on the dig
     * under way there, another one aborted first, the block's onBlockBreakStart on the client, and, unless the block
     * breaks in one tick (host: the server's break, which its block update brings), a dig under way.
     */
    public boolean method_2910(class_2338 pos, class_2350 direction) {
        class_310 client = class_310.method_1551();
        class_1269 event = net.fabricmc.fabric.api.event.player.AttackBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, pos, direction);
        if (event != class_1269.field_5811) {
            if (event.method_23665()) send(new class_2846(class_2846.class_2847.field_12968, pos, direction, ++sequence));
            return event == class_1269.field_5812;
        }
        // No world border or block-breaking restriction check in this stub; Minecraft's
        // attackBlock returns false for those before sending anything.
        class_3222 served = serverPlayer.get();
        if (served != null && served.method_7337()) send(new class_2846(class_2846.class_2847.field_12968, pos, direction, ++sequence));
        else if (!breakingBlock || !pos.equals(currentBreakingPos)) {
            if (breakingBlock) send(new class_2846(class_2846.class_2847.field_12971, currentBreakingPos, direction));
            class_2680 state = client.field_1687.method_8320(pos);
            boolean solid = !state.method_26215();
            if (solid) state.method_26179(client.field_1687, pos, client.field_1724);
            if (!solid || state.method_26165(client.field_1724, client.field_1687, pos) < 1.0F) {
                breakingBlock = true;
                currentBreakingPos = pos;
            }
            send(new class_2846(class_2846.class_2847.field_12968, pos, direction, ++sequence));
        }
        return true;
    }
    /** cancelBlockBreaking (the button let go): the dig under way is aborted (the abort-destroy action). */
    public void method_2925() {
        if (!breakingBlock) return;
        send(new class_2846(class_2846.class_2847.field_12971, currentBreakingPos, class_2350.field_11033));
        breakingBlock = false;
    }
    /** A dig action, handed in-process to the server player's network handler (onPlayerAction). */
    private void send(class_2846 packet) {
        class_3222 player = serverPlayer.get();
        if (player != null) player.field_13987.method_12066(packet);
    }
    /** The use-item packet, handed in-process to the server player's network handler. */
    private void send(class_2886 packet) {
        class_3222 player = serverPlayer.get();
        if (player != null) player.field_13987.method_12065(packet);
    }
}
