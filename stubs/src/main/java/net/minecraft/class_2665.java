// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/PistonBlock. Power from a neighbour (or the block above, as Minecraft's quasi-connectivity) extends it on
 * placement or a neighbour's update; its block event moves the blocks at once (no moving-piston block entity: they
 * stand at their new places in the same event, the head in front), and it retracts when unpowered (a sticky one
 * pulls the block in front of its head back).
 */
public class class_2665 extends class_2318 {
    public static final class_2746 field_12191 = class_2741.field_12552;
    private final boolean field_12187;
    public class_2665(boolean sticky, class_4970.class_2251 settings) {
        super(settings);
        field_12187 = sticky;
        method_9590(stateManager.method_11664().method_11657(field_10927, class_2350.field_11043).method_11657(field_12191, false));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10927, field_12191); }
    /** getPlacementState: facing the player, against his look. */
    public class_2680 method_9605(class_1750 ctx) { return method_9564().method_11657(field_10927, ctx.method_7715().method_10153()); }
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) { if (!world.method_8608()) method_11483(world, pos, state); }
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) { if (!world.method_8608()) method_11483(world, pos, state); }

    /** tryMove: powered and retracted, it extends if the push can be made; unpowered and extended, it retracts. */
    private void method_11483(class_1937 world, class_2338 pos, class_2680 state) {
        class_2350 direction = state.method_11654(field_10927);
        boolean power = method_11482(world, pos, direction);
        if (power && !state.method_11654(field_12191)) {
            if (new class_2674(world, pos, direction, true).method_11537()) world.method_8427(pos, this, 0, direction.ordinal());
        } else if (!power && state.method_11654(field_12191)) {
            world.method_8427(pos, this, 1, direction.ordinal());
        }
    }

    /** shouldExtend: power from any side but the front, from below, or toward the block above. */
    private boolean method_11482(class_8235 world, class_2338 pos, class_2350 pistonFace) {
        for (class_2350 d : class_2350.values()) if (d != pistonFace && world.method_49807(pos.method_10093(d), d)) return true;
        if (world.method_49807(pos, class_2350.field_11033)) return true;
        class_2338 up = pos.method_10084();
        for (class_2350 d : class_2350.values()) if (d != class_2350.field_11033 && world.method_49807(up.method_10093(d), d)) return true;
        return false;
    }

    /** onSyncedBlockEvent: 0 extends (the move, then the extended state), 1 retracts (a sticky one pulls, else the head goes). */
    protected boolean method_9592(class_2680 state, class_1937 world, class_2338 pos, int type, int data) {
        class_2350 direction = state.method_11654(field_10927);
        if (!world.method_8608()) {
            boolean power = method_11482(world, pos, direction);
            if (power && type == 1) { world.method_8652(pos, state.method_11657(field_12191, true), 2); return false; }
            if (!power && type == 0) return false;
        }
        if (type == 0) {
            if (!method_11481(world, pos, direction, true)) return false;
            // No sound or game event here, unlike Minecraft.
            world.method_8652(pos, state.method_11657(field_12191, true), 67);
            return true;
        }
        world.method_8652(pos, state.method_11657(field_12191, false), 20);
        class_2338 front = pos.method_10079(direction, 2);
        class_2680 pulled = world.method_8320(front);
        if (field_12187 && !pulled.method_26215() && method_11484(pulled, world, front, direction.method_10153(), false, direction)
                && (pulled.method_26223() == class_3619.field_15974 || pulled.method_26204() instanceof class_2665)) {
            method_11481(world, pos, direction, false);
        } else {
            world.method_8650(pos.method_10093(direction), false);
        }
        world.method_8452(pos, this);
        return true;
    }

    /** move: the handler's push; broken blocks drop, moved ones stand one further (the head in front when extending). */
    private boolean method_11481(class_1937 world, class_2338 pos, class_2350 dir, boolean retract) {
        class_2338 head = pos.method_10093(dir);
        if (!retract && world.method_8320(head).method_27852(class_2246.field_10379)) world.method_8652(head, class_2246.field_10124.method_9564(), 20);
        class_2674 handler = new class_2674(world, pos, dir, retract);
        if (!handler.method_11537()) return false;
        java.util.List<class_2338> moved = handler.method_11541();
        java.util.List<class_2680> states = new java.util.ArrayList<>();
        java.util.Map<class_2338, class_2680> left = new java.util.LinkedHashMap<>();
        for (class_2338 p : moved) { states.add(world.method_8320(p)); left.put(p, world.method_8320(p)); }
        class_2350 direction = retract ? dir : dir.method_10153();
        for (class_2338 p : handler.method_11536()) {
            class_2680 broken = world.method_8320(p);
            class_2248.method_9610(broken, world, p, world.method_8321(p));
            world.method_8652(p, class_2246.field_10124.method_9564(), 18);
        }
        for (int i = moved.size() - 1; i >= 0; i--) {
            class_2338 to = moved.get(i).method_10093(direction);
            left.remove(to);
            world.method_8652(to, states.get(i), 68);
        }
        if (retract) {
            left.remove(head);
            // The head gets only its facing, so a sticky piston's head keeps the default type,
            // unlike Minecraft.
            world.method_8652(head, class_2246.field_10379.method_9564().method_11657(field_10927, dir), 68);
        }
        for (class_2338 p : left.keySet()) world.method_8652(p, class_2246.field_10124.method_9564(), 82);
        for (class_2338 p : left.keySet()) world.method_8452(p, class_2246.field_10124);
        for (int i = moved.size() - 1; i >= 0; i--) world.method_8452(moved.get(i).method_10093(direction), states.get(i).method_26204());
        if (retract) world.method_8452(head, class_2246.field_10379);
        return true;
    }

    /**
     * Whether a piston may move the block: not outside the world or its border; air always; not an unbreakable
     * block; a piston unless extended; else by its piston behavior (BLOCK never, DESTROY if it may break, PUSH_ONLY
     * along the push); a block with a block entity stays.
     */
    public static boolean method_11484(class_2680 state, class_1937 world, class_2338 pos, class_2350 direction, boolean canBreak, class_2350 pistonDir) {
        // Minecraft also refuses a push down from the bottom row or up from the top row; this stub
        // checks the height limit only.
        if (world.method_31606(pos) || !world.method_8621().method_11952(pos)) return false;
        if (state.method_26215()) return true;
        // Minecraft refuses obsidian, crying obsidian, respawn anchors and reinforced deepslate
        // before this check; this stub does not.
        if (state.method_26214(world, pos) == -1.0F) return false;
        if (state.method_26204() instanceof class_2665) return !state.method_11654(field_12191);
        switch (state.method_26223()) {
            case field_15972: return false;
            case field_15971: return canBreak;
            case field_15970: return direction == pistonDir;
            default: break;
        }
        return !state.method_31709();
    }
}
