// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Uuids */
public class class_4844 {
    public static class_9139<io.netty.buffer.ByteBuf, java.util.UUID> field_48453 = new class_9139<>() {
        public java.util.UUID decode(io.netty.buffer.ByteBuf buf) { return new java.util.UUID(buf.readLong(), buf.readLong()); }
        public void encode(io.netty.buffer.ByteBuf buf, java.util.UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }
    };
    public static java.util.UUID method_43344(java.lang.String nickname) { return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + nickname).getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
    public static com.mojang.authlib.GameProfile method_54140(java.lang.String nickname) { return new com.mojang.authlib.GameProfile(method_43344(nickname), nickname); }
    public class_4844() {}
}
