// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/ServerMetadata: what a server list ping is answered (the description and the players). */
public record class_2926(class_2561 comp_1273, java.util.Optional<class_2926.class_2927> comp_1274) {

    /** server/ServerMetadata$Players */
    public record class_2927(int comp_1279, int comp_1280, java.util.List<com.mojang.authlib.GameProfile> comp_1281) {}
}
