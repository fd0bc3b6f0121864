// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/TeamS2CPacket: a team added (0), removed (1) or changed (2), or players joining (3) or leaving (4) it. */
public class class_5900 implements class_2596<class_2602> {
    private final int field_29151;
    private final java.lang.String field_29152;
    private final java.util.Collection<java.lang.String> field_29153;
    private final java.util.Optional<class_5900.class_5902> field_29154;
    private class_5900(java.lang.String teamName, int packetType, java.util.Optional<class_5900.class_5902> team, java.util.Collection<java.lang.String> playerNames) {
        this.field_29152 = teamName;
        this.field_29151 = packetType;
        this.field_29154 = team;
        this.field_29153 = java.util.List.copyOf(playerNames);
    }
    /** updateTeam: the team added with its players (updatePlayers), else its changed settings. */
    public static class_5900 method_34172(class_268 team, boolean updatePlayers) {
        return new class_5900(team.method_1197(), updatePlayers ? 0 : 2, java.util.Optional.of(new class_5902(team)), updatePlayers ? team.method_1204() : java.util.List.of());
    }
    /** updateRemovedTeam */
    public static class_5900 method_34170(class_268 team) { return new class_5900(team.method_1197(), 1, java.util.Optional.empty(), java.util.List.of()); }
    /** changePlayerTeam: one player joining (ADD) or leaving (REMOVE) the team. */
    public static class_5900 method_34171(class_268 team, java.lang.String playerName, class_5900.class_5901 operation) {
        return new class_5900(team.method_1197(), operation == class_5901.field_29155 ? 3 : 4, java.util.Optional.empty(), java.util.List.of(playerName));
    }
    public java.lang.String method_34177() { return field_29152; }
    public java.util.Collection<java.lang.String> method_34178() { return field_29153; }
    public java.util.Optional<class_5900.class_5902> method_34179() { return field_29154; }
    /** getPlayerListOperation: players join with an added team (0) or by 3, leave by 4. */
    public class_5900.class_5901 method_34174() { return field_29151 == 0 || field_29151 == 3 ? class_5901.field_29155 : field_29151 == 4 ? class_5901.field_29156 : null; }
    /** getTeamOperation: the team added (0) or removed (1). */
    public class_5900.class_5901 method_34176() { return field_29151 == 0 ? class_5901.field_29155 : field_29151 == 1 ? class_5901.field_29156 : null; }
    /** apply: the client's onTeam. */
    public void method_11054(class_2602 listener) { listener.method_11099(this); }

    /** TeamS2CPacket$Operation: add, remove. */
    public static enum class_5901 {
        field_29155, field_29156;
    }

    /** TeamS2CPacket$SerializableTeam: the team's display name, prefix, suffix, name tag rule, colour and friendly flags. */
    public static class class_5902 {
        private final class_2561 field_29158, field_29159, field_29160;
        private final java.lang.String field_29161;
        private final class_124 field_29163;
        private final int field_29164;
        public class_5902(class_268 team) {
            this.field_29158 = team.method_1140();
            this.field_29164 = team.method_1147();
            // No collision rule is kept, unlike Minecraft's team data, which carries it too.
            this.field_29161 = team.method_1201().field_1445;
            this.field_29163 = team.method_1202();
            this.field_29159 = team.method_1144();
            this.field_29160 = team.method_1136();
        }
        public class_2561 method_34181() { return field_29158; }
        public int method_34183() { return field_29164; }
        public class_124 method_34184() { return field_29163; }
        public java.lang.String method_34185() { return field_29161; }
        public class_2561 method_34187() { return field_29159; }
        public class_2561 method_34188() { return field_29160; }
    }
}
