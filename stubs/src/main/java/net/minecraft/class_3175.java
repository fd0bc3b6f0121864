// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/SimpleBlockFeatureConfig */
public class class_3175 implements class_3037 {
    public class_4651 comp_156;
    public static com.mojang.serialization.Codec<class_3175> field_24909 = null;
    public class_4651 comp_156() { return null; }
    public class_3175() {}
}
