// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/RegistryByteBuf */
public class class_9129 extends class_2540 {
    private final class_5455 registryManager;
    public class_9129(io.netty.buffer.ByteBuf buf, class_5455 registryManager) { super(buf); this.registryManager = registryManager; }
    public class_5455 method_56349() { return registryManager; }
}
