// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/PlayerListS2CPacket: entries of the players' list, and which of their parts (actions) to take. */
public class class_2703 implements class_2596<class_2602> {
    private final java.util.EnumSet<class_2703.class_5893> field_40698;
    private final java.util.List<class_2703.class_2705> field_12369;
    /** entryFromPlayer: the players added to the list, with all their parts. */
    public static class_2703 method_43886(java.util.Collection<class_3222> players) {
        return new class_2703(java.util.EnumSet.of(class_5893.field_29136, class_5893.field_40699, class_5893.field_29137, class_5893.field_40700, class_5893.field_29138, class_5893.field_29139), players);
    }
    public class_2703(java.util.EnumSet<class_2703.class_5893> actions, java.util.Collection<class_3222> players) {
        this.field_40698 = actions;
        this.field_12369 = players.stream().map(class_2705::new).toList();
    }
    public class_2703(class_2703.class_5893 action, class_3222 player) { this(java.util.EnumSet.of(action), java.util.List.of(player)); }
    public java.util.EnumSet<class_2703.class_5893> method_46327() { return field_40698; }
    public java.util.List<class_2703.class_2705> method_46329() { return field_12369; }
    /** getPlayerAdditionEntries: the entries, when the packet adds players. */
    public java.util.List<class_2703.class_2705> method_46330() { return field_40698.contains(class_5893.field_29136) ? field_12369 : java.util.List.of(); }
    /** apply: the client's onPlayerList. */
    public void method_11054(class_2602 listener) { listener.method_11113(this); }

    /** network/packet/s2c/play/PlayerListS2CPacket$Action: add player, initialize chat, game mode, listed, latency, display name. */
    public static enum class_5893 {
        field_29136, field_40699, field_29137, field_40700, field_29138, field_29139;
    }

    /** network/packet/s2c/play/PlayerListS2CPacket$Entry: a player's id, profile, listed, latency, game mode and list name (no chat session in the host). */
    public record class_2705(java.util.UUID comp_1106, com.mojang.authlib.GameProfile comp_1107, boolean comp_1108, int comp_1109, class_1934 comp_1110, class_2561 comp_1111) {
        /** The player's entry: listed, with its connection's latency and its game mode; the list name is ServerPlayerEntity.getPlayerListName's, none. */
        class_2705(class_3222 player) { this(player.method_5667(), player.method_7334(), true, player.field_13987 == null ? 0 : player.field_13987.method_52405(), player.field_13974.method_14257(), null); }
    }
}
