// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/OtherClientPlayerEntity: another player, as the client sees them. */
public class class_745 extends class_742 {
    public class_745(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
}
