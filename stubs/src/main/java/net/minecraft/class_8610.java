// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerConfigurationNetworkHandler */
public class class_8610 extends class_8609 implements net.fabricmc.fabric.api.networking.v1.FabricServerConfigurationNetworkHandler {
    private com.mojang.authlib.GameProfile method_52403() { return null; }
    public class_8610() {}
}
