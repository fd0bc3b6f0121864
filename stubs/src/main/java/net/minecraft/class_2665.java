// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PistonBlock */
public class class_2665 extends class_2318 {
    public class_2665() {}
    /**
     * Whether a piston may move the block: not outside the world or its border; air always; not an unbreakable
     * block; then by its piston behavior (BLOCK never, DESTROY if it may break, PUSH_ONLY along the push); a block
     * with a block entity stays.
     */
    public static boolean method_11484(class_2680 state, class_1937 world, class_2338 pos, class_2350 direction, boolean canBreak, class_2350 pistonDir) {
        if (world.method_31606(pos) || !world.method_8621().method_11952(pos)) return false;
        if (state.method_26215()) return true;
        if (state.method_26214(world, pos) == -1.0F) return false;
        switch (state.method_26223()) {
            case field_15972: return false;
            case field_15971: return canBreak;
            case field_15970: return direction == pistonDir;
            default: break;
        }
        return !state.method_31709();
    }
}
