// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/BlockEntityRenderDispatcher: a renderer for each block entity type (host: the vanilla spawner's; the mod's registered factories are not made). */
public class class_824 {
    private final java.util.Map<class_2591<?>, class_827<?>> field_4345 = new java.util.HashMap<>();
    public class_824() {}
    /** get: (the renderers are made at the first, as Minecraft's resource reload makes them) the type's renderer. */
    @SuppressWarnings("unchecked")
    public <E extends class_2586> class_827<E> method_3550(E blockEntity) {
        // Only the spawner gets a renderer here; Minecraft makes one for each registered type.
        if (field_4345.isEmpty()) field_4345.put(class_2591.field_11889, new class_839(new class_5614.class_5615()));
        return (class_827<E>) field_4345.get(blockEntity.method_11017());
    }
    /** render: the block entity's renderer, with the light at its block. */
    public <E extends class_2586> void method_3555(E blockEntity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers) {
        class_827<E> renderer = method_3550(blockEntity);
        if (renderer == null || blockEntity.method_10997() == null) return;
        renderer.method_3569(blockEntity, tickDelta, matrices, vertexConsumers, class_761.method_23794(blockEntity.method_10997(), blockEntity.method_11016()), class_4608.field_21444);
    }
}
