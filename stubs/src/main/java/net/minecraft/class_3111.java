// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/DefaultFeatureConfig */
public class class_3111 implements class_3037 {
    public static com.mojang.serialization.Codec<class_3111> field_24893 = null;
    public class_3111() {}
}
