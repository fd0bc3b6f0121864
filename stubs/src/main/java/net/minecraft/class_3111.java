// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/DefaultFeatureConfig */
public class class_3111 implements class_3037 {
    public static final class_3111 field_24894 = new class_3111();
    public static com.mojang.serialization.Codec<class_3111> field_24893 = com.mojang.serialization.Codec.unit(() -> field_24894);
    public class_3111() {}
}
