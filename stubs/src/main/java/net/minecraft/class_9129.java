// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/RegistryByteBuf */
public class class_9129 extends class_2540 {
    public class_9129(io.netty.buffer.ByteBuf buf, class_5455 registryManager) { super(buf); }
}
