// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/UserCache */
public class class_3312 {
    public java.util.Optional<com.mojang.authlib.GameProfile> method_14512(java.util.UUID uuid) { return null; }
    public java.util.Optional<com.mojang.authlib.GameProfile> method_14515(java.lang.String name) { return null; }
    public class_3312() {}
}
