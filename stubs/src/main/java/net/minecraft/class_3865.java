// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FurnaceBlock: its block entity is the furnace's. */
public class class_3865 extends class_2363 {
    public class_3865(class_4970.class_2251 settings) { super(settings); }
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_3866(pos, state); }
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) { return method_31617(world, type, class_2591.field_11903); }
    /**
     * Adds no interact-with-furnace stat here, unlike Minecraft.
     */
    protected void method_17025(class_1937 world, class_2338 pos, class_1657 player) {
        if (world.method_8321(pos) instanceof class_3866 furnace) player.method_17355(furnace);
    }
}
