// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/GameMode */
public enum class_1934 implements class_3542 {
    field_9215, field_9220, field_9216, field_9219;
    public static final class_1934 field_28045 = field_9215;
    public java.lang.String method_8381() { return new String[] {"survival", "creative", "adventure", "spectator"}[ordinal()]; }
    public java.lang.String method_15434() { return method_8381(); }
}
