// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/**
 * client/network/ClientPlayNetworkHandler
 *
 * Host: the in-process connection. Chat and commands go to the server as the player's lines;
 * a command whose first word is a client command (Fabric's client commands) runs here.
 */
public class class_634 extends class_8673 implements class_2602 {
    private final class_5455.class_6890 registries;
    private final java.util.function.Consumer<String> toServer;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final class_2535 connection = new class_2535();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {};
    private final java.util.Map<java.util.UUID, class_640> field_3693 = new java.util.LinkedHashMap<>();
    private final class_269 field_47878 = new class_269();
    /** getPlayerListEntry: the list's entry of that player, if any. */
    public class_640 method_2871(java.util.UUID uuid) { return field_3693.get(uuid); }
    /** getPlayerList: every entry of the list. */
    public java.util.Collection<class_640> method_2880() { return field_3693.values(); }
    /** getScoreboard: the teams the server sent. */
    public class_269 method_55823() { return field_47878; }
    /** onPlayerList: the added players get an entry, then each entry takes the packet's parts. */
    public void method_11113(class_2703 packet) {
        for (class_2703.class_2705 entry : packet.method_46330()) field_3693.putIfAbsent(entry.comp_1106(), new class_640(entry.comp_1107(), false));
        for (class_2703.class_2705 entry : packet.method_46329()) {
            class_640 listed = field_3693.get(entry.comp_1106());
            if (listed == null) continue;
            for (class_2703.class_5893 action : packet.method_46327()) method_45726(action, entry, listed);
        }
    }
    private void method_45726(class_2703.class_5893 action, class_2703.class_2705 entry, class_640 listed) {
        switch (action) {
            case field_29138 -> listed.method_2970(entry.comp_1109());
            case field_29139 -> listed.method_2962(entry.comp_1111());
            // Actions other than latency and display name do nothing in this stub; Minecraft's
            // onPlayerList also applies game mode, listed state and chat session.
            default -> {}
        }
    }
    /** onPlayerRemove: those players' entries go. */
    public void method_45725(class_7828 packet) {
        for (java.util.UUID uuid : packet.comp_1105()) field_3693.remove(uuid);
    }
    /** onTeam: a team added, changed or removed on the client's scoreboard, and players joining or leaving it. */
    public void method_11099(class_5900 packet) {
        class_268 team = packet.method_34176() == class_5900.class_5901.field_29155 ? field_47878.method_1171(packet.method_34177()) : field_47878.method_1153(packet.method_34177());
        if (team == null) return;
        packet.method_34179().ifPresent(sent -> {
            team.method_1137(sent.method_34181());
            team.method_1141(sent.method_34184());
            team.method_1146(sent.method_34183());
            class_270.class_272 rule = class_270.class_272.method_1213(sent.method_34185());
            if (rule != null) team.method_1149(rule);
            team.method_1138(sent.method_34187());
            team.method_1139(sent.method_34188());
        });
        if (packet.method_34174() == class_5900.class_5901.field_29155) for (String name : packet.method_34178()) field_47878.method_1172(name, team);
        else if (packet.method_34174() == class_5900.class_5901.field_29156) for (String name : packet.method_34178()) field_47878.method_1157(name, team);
        if (packet.method_34176() == class_5900.class_5901.field_29156) field_47878.method_1191(team);
    }
    /** onBossBar: the HUD's boss bars take it. */
    public void method_11078(class_2629 packet) { class_310.method_1551().field_1705.method_1740().method_1795(packet); }
    public class_5455.class_6890 method_29091() { return registries; }
    public void method_45729(java.lang.String content) { toServer.accept(content); }
    public void method_45730(java.lang.String command) {
        if (commands.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            toServer.accept("/" + command);
            return;
        }
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Printed to standard output in this stub; Fabric's client commands show the error to
            // the player in chat.
            System.out.println("[client] " + e.getMessage());
        }
    }
    public class_642 method_45734() { return null; }
    public class_2535 method_48296() { return connection; }
    /** onChunkData: the chunk goes into the client world (its chunk manager's loadChunkFromPacket). */
    public void method_11128(class_2672 packet) {
        class_638 world = class_310.method_1551().field_1687;
        if (world != null) world.method_2935().method_16020(packet.method_11523(), packet.method_11524(), null, null, null);
    }
    /** onGameMessage: the message handler's: Fabric's MODIFY_GAME, then the message goes to the overlay (the action bar) or the chat. */
    public void method_43596(class_7439 packet) {
        class_310 client = class_310.method_1551();
        // Only MODIFY_GAME fires in this stub; Fabric also fires ALLOW_GAME before it, which can
        // drop the message, and GAME after it.
        class_2561 message = net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents.MODIFY_GAME.invoker().modifyReceivedGameMessage(packet.comp_763(), packet.comp_906());
        if (packet.comp_906()) client.field_1705.method_1758(message, false);
        else client.field_1705.method_1743().method_1812(message);
    }
    /** sendCommand: as a typed command (Fabric's client commands run here, the rest go to the server); no signed arguments in the host. */
    public boolean method_45731(java.lang.String command) {
        // Always true in this stub; Minecraft's sendCommand returns false and sends nothing for a
        // command with signed arguments.
        method_45730(command);
        return true;
    }
    /** onUnloadChunk: the client world drops the chunk. */
    public void method_11107(class_2666 packet) {
        class_638 world = class_310.method_1551().field_1687;
        if (world != null) world.method_2935().method_2859(packet.comp_1726());
    }
    /** Host: registers the client commands, as Fabric does on joining. */
    public class_634(class_5455.class_6890 registries, java.util.function.Consumer<String> toServer) {
        this.registries = registries;
        this.toServer = toServer;
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
    }
    /** onDeathMessage: for the client's own player (host: the served player of its seat), the death screen when the player shows it, else the respawn request at once. */
    public void method_34075(class_5892 packet) {
        class_310 client = class_310.method_1551();
        class_3222 served = client.field_1761 == null ? null : client.field_1761.serverPlayer.get();
        if (client.field_1724 == null || served == null || packet.comp_2275() != served.method_5628()) return;
        if (client.field_1724.method_22419()) client.method_1507(new class_418(packet.comp_2276(), client.field_1687.method_28104().method_152()));
        else client.field_1724.method_7331();
    }
    /** onEntityVelocityUpdate: the client world's entity of that id (the client's own player too) takes the velocity. */
    public void method_11132(class_2743 packet) {
        class_638 world = class_310.method_1551().field_1687;
        class_1297 entity = world == null ? null : world.method_8469(packet.method_11818());
        if (entity != null) entity.method_5750(packet.method_11815(), packet.method_11816(), packet.method_11819());
    }
    /** onPlayerAbilities: the client's player takes them (flying, creative mode, invulnerability, leave to fly, fly speed). */
    public void method_11154(class_2696 packet) {
        class_1656 abilities = class_310.method_1551().field_1724.method_31549();
        abilities.field_7479 = packet.method_11698();
        abilities.field_7477 = packet.method_11696();
        abilities.field_7480 = packet.method_11695();
        abilities.field_7478 = packet.method_11699();
        abilities.method_7248(packet.method_11690());
    }
    /** onPlayerRespawn: the death screen closes. */
    public void method_11117(class_2724 packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof class_418) client.method_1507(null);
    }
}
