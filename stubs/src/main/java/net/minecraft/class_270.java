// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/AbstractTeam */
public abstract class class_270 {
    public class_270.class_272 method_1201() { return null; }
    private final java.util.Set<java.lang.String> members = new java.util.HashSet<>();
    public java.util.Collection<java.lang.String> method_1204() { return members; }
    protected class_270() {}

    /** scoreboard/AbstractTeam$VisibilityRule */
    public static enum class_272 {
        field_1442, field_1443, field_1444, field_1446;
    }
}
