// Stand-in for Minecraft 1.21.1 (intermediary names): the fire the host's flint and steel lights.
package net.minecraft;

/** block/FireBlock: fire (its age 0 to 15), standing on a floor with a solid top; the host's fire neither spreads nor burns out. */
public class class_2358 extends class_4770 {
    public static final class_2758 field_11092 = class_2758.method_11867("age", 0, 15);
    public class_2358(class_4970.class_2251 settings) {
        super(settings, 1.0F);
        method_9590(method_9564().method_11657(field_11092, 0));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11092); }
    /** canPlaceAt: the floor's top is solid. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 down = pos.method_10074();
        // Only a solid floor counts here; Minecraft also allows fire beside flammable blocks.
        return world.method_8320(down).method_26206(world, down, class_2350.field_11036);
    }
    /** getStateForNeighborUpdate: it goes out when its floor is gone. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return method_9558(state, world, pos) ? state : class_2246.field_10124.method_9564();
    }
}
