// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/BlockEntityType */
public class class_2591<T extends class_2586> {
    public static class_2591 field_11911 = null;
    public static class_2591 field_40330 = null;
    public class_2591() {}

    /** block/entity/BlockEntityType$Builder */
    public static class class_2592<T extends class_2586> {
        public class_2591<T> method_11034(com.mojang.datafixers.types.Type<?> type) { return null; }
        public static <T extends class_2586> class_2591.class_2592<T> method_20528(class_2591.class_5559<? extends T> factory, class_2248... blocks) { return null; }
        public class_2592() {}
    }

    /** block/entity/BlockEntityType$BlockEntityFactory */
    public static interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
