// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenHandlerType */
public class class_3917<T extends class_1703> implements class_7695 {
    /** Ids are placeholders "minecraft:field_NNNN" (the vanilla ids are not known here). */
    public static class_3917<class_1707> field_18664 = register("field_18664", class_1707::method_19244), field_18665 = register("field_18665", class_1707::method_19246), field_17326 = register("field_17326", class_1707::method_19248), field_18667 = register("field_18667", class_1707::method_19250), field_17327 = register("field_17327", class_1707::method_19251);
    public static class_3917<class_1714> field_17333 = register("crafting", class_1714::new);
    public static class_3917<class_3858> field_17335 = register("furnace", class_3858::new);
    public static class_3917<class_1716> field_17328 = register("field_17328", class_1716::new);
    private final class_3917.class_3918<T> factory;
    public class_3917() { this(null, null); }
    /**
     * The feature flags are ignored in this stub, while Minecraft's ScreenHandlerType keeps them
     * as its required features.
     */
    public class_3917(class_3917.class_3918<T> factory, class_7699 requiredFeatures) { this.factory = factory; }
    public T method_17434(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); }
    private static <T extends class_1703> class_3917<T> register(String id, class_3917.class_3918<T> factory) { return class_2378.method_10230(class_7923.field_41187, class_2960.method_60656(id), new class_3917<>(factory, null)); }

    /** screen/ScreenHandlerType$Factory */
    public static interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
