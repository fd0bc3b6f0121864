// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Uuids */
public class class_4844 {
    public static class_9139<io.netty.buffer.ByteBuf, java.util.UUID> field_48453 = null;
    public static java.util.UUID method_43344(java.lang.String nickname) { return null; }
    public static com.mojang.authlib.GameProfile method_54140(java.lang.String nickname) { return null; }
    public class_4844() {}
}
