// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/piston/PistonHandler: the blocks a piston's push (or a sticky one's pull) moves, in a line from the one in
 * front: each must be movable (PistonBlock.isMovable), a DESTROY one ends the line broken, at most 12 move.
 * (Slime and honey, which drag their neighbours, are not stood in.)
 */
public class class_2674 {
    public static final int field_31384 = 12;
    private final class_1937 field_12249;
    private final class_2338 field_12250, field_12244;
    private final boolean field_12247;
    private final class_2350 field_12243, field_12248;
    private final java.util.List<class_2338> field_12245 = new java.util.ArrayList<>(), field_12246 = new java.util.ArrayList<>();

    public class_2674(class_1937 world, class_2338 pos, class_2350 dir, boolean retracted) {
        field_12249 = world;
        field_12250 = pos;
        field_12248 = dir;
        field_12247 = retracted;
        field_12243 = retracted ? dir : dir.method_10153();
        field_12244 = retracted ? pos.method_10093(dir) : pos.method_10079(dir, 2);
    }

    /** calculatePush: the block in front must move (or break, when extending into a DESTROY one), then its line. */
    public boolean method_11537() {
        field_12245.clear();
        field_12246.clear();
        class_2680 state = field_12249.method_8320(field_12244);
        if (!class_2665.method_11484(state, field_12249, field_12244, field_12243, false, field_12248)) {
            if (field_12247 && state.method_26223() == class_3619.field_15971) {
                field_12246.add(field_12244);
                return true;
            }
            return false;
        }
        return method_11540(field_12244, field_12243);
    }

    /** tryMove: the block and each one after it along the motion, until air, a DESTROY block (broken) or the limit. */
    private boolean method_11540(class_2338 pos, class_2350 dir) {
        class_2680 state = field_12249.method_8320(pos);
        if (state.method_26215() || !class_2665.method_11484(state, field_12249, pos, field_12243, false, dir) || pos.equals(field_12250) || field_12245.contains(pos)) return true;
        if (1 + field_12245.size() > field_31384) return false;
        field_12245.add(pos);
        for (int k = 1; ; k++) {
            class_2338 next = pos.method_10079(field_12243, k);
            state = field_12249.method_8320(next);
            if (state.method_26215()) return true;
            if (!class_2665.method_11484(state, field_12249, next, field_12243, true, field_12243) || next.equals(field_12250)) return false;
            if (state.method_26223() == class_3619.field_15971) {
                field_12246.add(next);
                return true;
            }
            if (field_12245.size() >= field_31384) return false;
            field_12245.add(next);
        }
    }

    public java.util.List<class_2338> method_11541() { return field_12245; }
    public java.util.List<class_2338> method_11536() { return field_12246; }
}
