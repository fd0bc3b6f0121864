// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/AbstractTeam */
public abstract class class_270 {
    /** getName */
    public abstract java.lang.String method_1197();
    /** decorateName: the name with the team's prefix, suffix and colour. */
    public abstract class_5250 method_1198(class_2561 name);
    /** shouldShowFriendlyInvisibles */
    public abstract boolean method_1199();
    /** getNameTagVisibilityRule */
    public abstract class_270.class_272 method_1201();
    /** getPlayerList */
    public abstract java.util.Collection<java.lang.String> method_1204();
    /** isEqual: the same team. */
    public boolean method_1206(class_270 team) { return team != null && this == team; }
    protected class_270() {}

    /** scoreboard/AbstractTeam$VisibilityRule: always, never, hideForOtherTeams, hideForOwnTeam. */
    public static enum class_272 {
        field_1442("always"), field_1443("never"), field_1444("hideForOtherTeams"), field_1446("hideForOwnTeam");
        public final java.lang.String field_1445;
        class_272(java.lang.String name) { this.field_1445 = name; }
        /** getRule: the rule of that name, else null. */
        public static class_270.class_272 method_1213(java.lang.String name) {
            for (class_272 rule : values()) if (rule.field_1445.equals(name)) return rule;
            return null;
        }
    }
}
