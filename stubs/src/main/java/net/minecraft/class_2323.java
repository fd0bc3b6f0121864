// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/DoorBlock: two halves (the lower one on a solid floor), a board 3/16 thick along the side it faces from (closed)
 * or along its hinge's side (open); use by hand (a block set type that allows it) toggles it, and the other half follows
 * (each half takes the other's state on its shape update).
 */
public class class_2323 extends class_2248 {
    public static final class_2753 field_10938 = class_2741.field_12481;
    public static final class_2746 field_10945 = class_2741.field_12537;
    public static final class_2754<class_2750> field_10941 = class_2741.field_12520;
    public static final class_2746 field_10940 = class_2741.field_12484;
    public static final class_2754 field_10946 = class_2741.field_12533;
    protected static final class_265 field_10942 = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 3.0);
    protected static final class_265 field_10939 = class_2248.method_9541(0.0, 0.0, 13.0, 16.0, 16.0, 16.0);
    protected static final class_265 field_10944 = class_2248.method_9541(13.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    protected static final class_265 field_10943 = class_2248.method_9541(0.0, 0.0, 0.0, 3.0, 16.0, 16.0);
    private final class_8177 field_42757;
    /** canOpenByHand: a door whose block set type may be opened by hand (not iron). */
    public static boolean method_24796(class_2680 state) { return state.method_26204() instanceof class_2323 door && door.field_42757.comp_1471(); }
    /** isOpen */
    public static boolean method_30841(class_2680 state) { return state.method_26204() instanceof class_2323 && state.method_11654(field_10945); }
    public class_8177 method_51169() { return field_42757; }
    public class_2323() { this(class_8177.field_42823, new class_4970.class_2251()); }
    public class_2323(class_8177 type, class_4970.class_2251 settings) {
        super(settings);
        field_42757 = type;
        method_9590(method_9564().method_11657(field_10938, class_2350.field_11043).method_11657(field_10945, false).method_11657(field_10941, class_2750.field_12588)
                .method_11657(field_10940, false).method_11657(class_2741.field_12533, class_2756.field_12607));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10946, field_10938, class_2741.field_12537, class_2741.field_12520, class_2741.field_12484); }
    /** getOutlineShape (and so the collision shape): closed, the board on the side opposite its facing; open, on its hinge's side. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(field_10938);
        class_2350 side = !state.method_11654(field_10945) ? facing.method_10153()
                : state.method_11654(field_10941) == class_2750.field_12586 ? facing.method_10160() : facing.method_10170();
        return side == class_2350.field_11043 ? field_10942 : side == class_2350.field_11035 ? field_10939 : side == class_2350.field_11034 ? field_10944 : field_10943;
    }
    /** getStateForNeighborUpdate: a half takes the state of its other half (air when that is gone); the lower one breaks off a floor gone. */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2756 half = state.method_11654(class_2741.field_12533);
        if (direction.method_10166() == class_2350.class_2351.field_11052 && (half == class_2756.field_12607) == (direction == class_2350.field_11036)) {
            return neighborState.method_27852(this) && neighborState.method_11654(class_2741.field_12533) != half
                    ? neighborState.method_11657(class_2741.field_12533, half) : class_2246.field_10124.method_9564();
        }
        if (half == class_2756.field_12607 && direction == class_2350.field_11033 && !state.method_26184(world, pos)) return class_2246.field_10124.method_9564();
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }
    /** canPlaceAt: the lower half on a solid floor, the upper one on its lower half. */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 down = pos.method_10074();
        class_2680 floor = world.method_8320(down);
        return state.method_11654(class_2741.field_12533) == class_2756.field_12607 ? floor.method_26206(world, down, class_2350.field_11036) : floor.method_27852(this);
    }
    /** onPlaced: the upper half above. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        world.method_8652(pos.method_10084(), state.method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }
    /** onUse: by hand, the door opens or closes (the other half follows). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!field_42757.comp_1471()) return class_1269.field_5811;
        // Only toggled by use: no sound, no game event, and redstone power never opens it here,
        // unlike Minecraft.
        world.method_8652(pos, state.method_11657(field_10945, !state.method_11654(field_10945)), 10);
        return class_1269.method_29236(world.method_8608());
    }
}
