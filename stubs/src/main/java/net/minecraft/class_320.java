// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/session/Session */
public class class_320 {
    public java.lang.String method_1676() { return null; }
    public class_320() {}

    /** client/session/Session$AccountType */
    public static enum class_321 {
        field_1990, field_1988, field_34962;
    }
}
