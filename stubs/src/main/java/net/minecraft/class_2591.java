// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/BlockEntityType */
public class class_2591<T extends class_2586> implements net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityType {
    /** Sign and hanging sign: the mod gives them its "_sign" and "_hanging_sign" blocks. Their block entities are not made here. */
    public static class_2591 field_11911 = register("sign"), field_40330 = register("hanging_sign");
    /** Chest: its block (Blocks.CHEST) makes its block entity. */
    /** Furnace: its block (Blocks.FURNACE) makes its block entity. */
    public static final class_2591<class_3866> field_11903 = class_2378.method_10230(class_7923.field_41181, class_2960.method_60656("furnace"), new class_2591<>(class_3866::new, new java.util.HashSet<>()));
    public static final class_2591<class_2595> field_11914 = class_2378.method_10230(class_7923.field_41181, class_2960.method_60656("chest"), new class_2591<>(class_2595::new, new java.util.HashSet<>()));
    /** Mob spawner: its block (Blocks.SPAWNER) makes its block entity. */
    public static final class_2591<class_2636> field_11889 = class_2378.method_10230(class_7923.field_41181, class_2960.method_60656("mob_spawner"), new class_2591<>(class_2636::new, new java.util.HashSet<>()));
    private final class_2591.class_5559<? extends T> factory;
    private final java.util.Set<class_2248> blocks;
    class_2591(class_2591.class_5559<? extends T> factory, java.util.Set<class_2248> blocks) { this.factory = factory; this.blocks = blocks; }
    private static class_2591<?> register(String id) { return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), new class_2591<>((pos, state) -> null, new java.util.HashSet<>())); }
    public void addSupportedBlock(class_2248 block) { blocks.add(block); }

    /** block/entity/BlockEntityType$Builder */
    public static class class_2592<T extends class_2586> {
        private final class_2591.class_5559<? extends T> factory;
        private final java.util.Set<class_2248> blocks;
        private class_2592(class_2591.class_5559<? extends T> factory, java.util.Set<class_2248> blocks) { this.factory = factory; this.blocks = blocks; }
        /**
         * The type argument is ignored here; Minecraft keeps it in the type.
         */
        public class_2591<T> method_11034(com.mojang.datafixers.types.Type<?> type) { return new class_2591<>(factory, blocks); }
        public static <T extends class_2586> class_2591.class_2592<T> method_20528(class_2591.class_5559<? extends T> factory, class_2248... blocks) { return new class_2591.class_2592<>(factory, new java.util.HashSet<>(java.util.Arrays.asList(blocks))); }
    }

    /** block/entity/BlockEntityType$BlockEntityFactory */
    public static interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
