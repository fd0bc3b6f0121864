// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnLocationTypes */
public interface class_9169 {
    /** UNRESTRICTED */
    public static final class_9168 field_48742 = (world, pos, entityType) -> true;
    /** IN_WATER: water there, no solid block above, inside the world border. */
    public static final class_9168 field_48743 = (world, pos, entityType) -> {
        if (entityType == null || !world.method_8621().method_11952(pos)) return false;
        class_2338 up = pos.method_10084();
        return world.method_8316(pos).method_15767(class_3486.field_15517) && !world.method_8320(up).method_26212(world, up);
    };
    /** ON_GROUND: a block below that allows the type's spawning, and room at the position and above it. */
    public static final class_9168 field_48745 = (world, pos, entityType) -> {
        if (entityType == null || !world.method_8621().method_11952(pos)) return false;
        class_2338 up = pos.method_10084(), down = pos.method_10074();
        if (!world.method_8320(down).method_26170(world, down, entityType)) return false;
        return clear(world, pos, entityType) && clear(world, up, entityType);
    };
    private static boolean clear(class_4538 world, class_2338 pos, class_1299<?> entityType) {
        class_2680 state = world.method_8320(pos);
        return class_1948.method_8662(world, pos, state, state.method_26227(), entityType);
    }
}
