// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/RegistryByteBuf */
public abstract class class_9129 extends class_2540 {
    public class_9129() {}
}
