// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractFurnaceBlock: facing and lit; using it opens its block entity's screen; the block entity ticks on the server. */
public abstract class class_2363 extends class_2237 {
    public static final class_2753 field_11104 = class_2741.field_12481;
    public static final class_2746 field_11105 = class_2741.field_12548;
    protected class_2363(class_4970.class_2251 settings) { super(settings); }
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        method_17025(world, pos, player);
        return class_1269.field_21466;
    }
    protected abstract void method_17025(class_1937 world, class_2338 pos, class_1657 player);
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11104, field_11105); }
    protected static <T extends class_2586> class_5558<T> method_31617(class_1937 world, class_2591<T> givenType, class_2591<? extends class_2609> expectedType) {
        return world.method_8608() ? null : method_31618(givenType, expectedType, class_2609::method_31651);
    }
}
