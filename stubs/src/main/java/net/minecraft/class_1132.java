// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/integrated/IntegratedServer */
public class class_1132 extends net.minecraft.server.MinecraftServer {
    public class_1132() { super(java.nio.file.Path.of("saves", "world")); }
}
