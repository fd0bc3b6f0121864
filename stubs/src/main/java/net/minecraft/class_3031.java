// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/Feature */
public abstract class class_3031<FC extends class_3037> {
    public abstract boolean method_13151(class_5821<FC> context);
    public class_3031(com.mojang.serialization.Codec<FC> configCodec) {}
}
