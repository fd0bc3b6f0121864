// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/RegistryKeys */
public class class_7924 {
    public static class_5321<class_2378<class_1792>> field_41197 = of("item");
    public static class_5321<class_2378<class_1937>> field_41223 = of("dimension");
    public static class_5321<class_2378<class_5363>> field_41224 = of("dimension");
    public static class_5321<class_2378<class_1959>> field_41236 = of("worldgen/biome");
    public static class_5321<class_2378<class_2975<?, ?>>> field_41239 = of("worldgen/configured_feature");
    public static class_5321<class_2378<class_6796>> field_41245 = of("worldgen/placed_feature");
    public static class_5321<class_2378<class_7145>> field_41250 = of("worldgen/world_preset");
    public static class_5321<class_2378<class_2248>> field_41254 = of("block");
    public static class_5321<class_2378<class_1887>> field_41265 = of("enchantment");
    public static class_5321<class_2378<class_8110>> field_42534 = of("damage_type");
    public static class_5321<class_2378<class_52>> field_50079 = of("loot_table");

    private static <T> class_5321<class_2378<T>> of(String id) { return class_5321.method_29180(class_2960.method_60656(id)); }
}
