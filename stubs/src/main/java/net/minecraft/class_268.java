// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/Team: a scoreboard's team; each change is the scoreboard's to pass on (updateScoreboardTeam). */
public class class_268 extends class_270 {
    private final class_269 field_1420;
    private final java.lang.String field_1421;
    private final java.util.Set<java.lang.String> field_1415 = new java.util.HashSet<>();
    private class_2561 field_1414;
    private class_2561 field_1418 = class_2561.method_43473();
    private class_2561 field_1419 = class_2561.method_43473();
    private boolean field_1417 = true;
    private boolean field_1416 = true;
    private class_270.class_272 field_1423 = class_270.class_272.field_1442;
    private class_124 field_1424 = class_124.field_1070;
    public class_268(class_269 scoreboard, java.lang.String name) {
        this.field_1420 = scoreboard;
        this.field_1421 = name;
        this.field_1414 = class_2561.method_43470(name);
    }
    public java.lang.String method_1197() { return field_1421; }
    public class_2561 method_1140() { return field_1414; }
    /**
     * A null display name is kept here, unlike Minecraft, which throws IllegalArgumentException
     * for it.
     */
    public void method_1137(class_2561 displayName) { this.field_1414 = displayName; field_1420.method_1154(this); }
    public class_2561 method_1144() { return field_1418; }
    public void method_1138(class_2561 prefix) { this.field_1418 = prefix == null ? class_2561.method_43473() : prefix; field_1420.method_1154(this); }
    public class_2561 method_1136() { return field_1419; }
    public void method_1139(class_2561 suffix) { this.field_1419 = suffix == null ? class_2561.method_43473() : suffix; field_1420.method_1154(this); }
    public java.util.Collection<java.lang.String> method_1204() { return field_1415; }
    /** decorateName: an empty text holding the prefix, the name and the suffix, in the team's colour (none for reset). */
    public class_5250 method_1198(class_2561 name) {
        class_5250 decorated = class_2561.method_43473().method_10852(field_1418).method_10852(name).method_10852(field_1419);
        if (field_1424 != class_124.field_1070) decorated.method_27692(field_1424);
        return decorated;
    }
    /** decorateName: by the team, else a copy of the name. */
    public static class_5250 method_1142(class_270 team, class_2561 name) { return team == null ? name.method_27661() : team.method_1198(name); }
    public void method_1135(boolean friendlyFire) { this.field_1417 = friendlyFire; field_1420.method_1154(this); }
    public void method_1143(boolean showFriendlyInvisible) { this.field_1416 = showFriendlyInvisible; field_1420.method_1154(this); }
    public boolean method_1199() { return field_1416; }
    public class_270.class_272 method_1201() { return field_1423; }
    public void method_1149(class_270.class_272 nameTagVisibilityRule) { this.field_1423 = nameTagVisibilityRule; field_1420.method_1154(this); }
    public void method_1141(class_124 color) { this.field_1424 = color; field_1420.method_1154(this); }
    /** getColor */
    public class_124 method_1202() { return field_1424; }
    /** setFriendlyFlagsBitwise: friendly fire (1), friendly invisibles seen (2). */
    public void method_1146(int flags) {
        method_1135((flags & 1) > 0);
        method_1143((flags & 2) > 0);
    }
    /** getFriendlyFlagsBitwise */
    public int method_1147() { return (field_1417 ? 1 : 0) | (field_1416 ? 2 : 0); }
}
