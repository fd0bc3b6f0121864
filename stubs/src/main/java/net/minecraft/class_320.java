// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/session/Session */
public class class_320 {
    private final java.lang.String username;
    /**
     * Only the username is kept, unlike Minecraft.
     */
    public class_320(java.lang.String username, java.util.UUID uuid, java.lang.String accessToken, java.util.Optional<java.lang.String> xuid, java.util.Optional<java.lang.String> clientId, class_320.class_321 accountType) { this.username = username; }
    public java.lang.String method_1676() { return username; }

    /** client/session/Session$AccountType */
    public static enum class_321 {
        field_1990, field_1988, field_34962;
    }
}
