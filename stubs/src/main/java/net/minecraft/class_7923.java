// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/Registries */
public class class_7923 {
    public static class_2378<class_2378<?>> field_41167 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("root")));
    public static class_2378<class_3031<?>> field_41144 = create("worldgen/feature", null);
    public static class_2378<class_3414> field_41172 = create("sound_event", null);
    public static class_7922<class_3611> field_41173 = create("fluid", "empty");
    public static class_2378<class_1291> field_41174 = create("mob_effect", null);
    public static class_7922<class_2248> field_41175 = create("block", "air");
    public static class_7922<class_1299<?>> field_41177 = create("entity_type", "pig");
    public static class_7922<class_1792> field_41178 = create("item", "air");
    public static class_2378<class_1842> field_41179 = create("potion", null);
    public static class_2378<class_2396<?>> field_41180 = create("particle_type", null);
    public static class_2378<class_2591<?>> field_41181 = create("block_entity_type", null);
    public static class_2378<class_3917<?>> field_41187 = create("menu", null);
    public static class_2378<class_1761> field_44687 = create("item_group", null);
    public static class_2378<class_1741> field_48976 = create("armor_material", null);
    public static class_2378<class_1320> field_41190 = create("attribute", null);
    public static class_2378<class_9331<?>> field_49658 = create("data_component_type", null);
    public static class_2378<class_9331<?>> field_51832 = create("enchantment_effect_component_type", null);

    // Minecraft's features that the mod's data names.
    static { class_2378.method_10230(field_41144, class_2960.method_60656("lake"), new class_3085(class_3085.class_6788.field_35706)); }
    // The enchantments' effect types, registered as their registry is made.
    static { class_9701.method_60079(field_51832); }

    /**
     * Each registry here starts empty and is added to the root registry under its id; Minecraft
     * fills each one with the vanilla entries, but these hold only the lake feature and the
     * enchantment effect types registered above.
     */
    @SuppressWarnings("unchecked")
    private static <T, R extends class_2378<T>> R create(String id, String defaultId) {
        class_5321<class_2378<T>> key = class_5321.method_29180(class_2960.method_60656(id));
        class_2370<T> registry = defaultId == null ? new class_2370<>(key) : new class_2348<>(defaultId, key);
        class_2378.method_10230(field_41167, key.method_29177(), registry);
        return (R) registry;
    }
}
