// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FlowableFluid */
public abstract class class_3609 extends class_3611 {
    public static final class_2746 field_15902 = class_2746.method_11825("falling");
    public static final class_2758 field_15900 = class_2758.method_11867("level", 1, 8);
    /**
     * These are abstract in Minecraft. The defaults here (null fluids, no infinite sources, 0 flow
     * distance and 0 decrease) apply wherever a subclass does not override them.
     */
    public class_3611 method_15750() { return null; }
    public class_3611 method_15751() { return null; }
    protected boolean method_15737(class_1937 world) { return false; }
    protected void method_15730(class_1936 world, class_2338 pos, class_2680 state) {}
    protected int method_15733(class_4538 world) { return 0; }
    protected int method_15739(class_4538 world) { return 0; }
    protected static int method_15741(class_3610 state) { return state.method_15771() ? 0 : 8 - Math.min(state.method_15772().method_15779(state), 8) + (state.method_11654(field_15902) ? 8 : 0); }
    protected void method_15775(class_2689.class_2690<class_3611, class_3610> builder) { builder.method_11667(field_15902); }
    public class_3610 method_15728(int level, boolean falling) { return method_15750().method_15785().method_11657(field_15900, level).method_11657(field_15902, falling); }
    public class_3610 method_15729(boolean falling) { return method_15751().method_15785().method_11657(field_15902, falling); }
    protected class_3609() {}

    /** onScheduledTick: a flowing fluid takes the state its neighbours give it (or goes), then flows on. */
    protected void method_15778(class_1937 world, class_2338 pos, class_3610 state) {
        if (!state.method_15771()) {
            class_3610 updated = method_15727(world, pos, world.method_8320(pos));
            int delay = method_15753(world, pos, state, updated);
            if (updated.method_15769()) {
                state = updated;
                world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            } else if (!updated.equals(state)) {
                state = updated;
                class_2680 block = updated.method_15759();
                world.method_8652(pos, block, 2);
                world.method_39281(pos, updated.method_15772(), delay);
                world.method_8452(pos, block.method_26204());
            }
        }
        method_15725(world, pos, state);
    }
    /** getNextTickDelay: the fluid's tick rate. */
    protected int method_15753(class_1937 world, class_2338 pos, class_3610 oldState, class_3610 newState) { return method_15789(world); }
    /** tryFlow: down where it can (and to the sides too over three sources), else to the sides. */
    protected void method_15725(class_1937 world, class_2338 pos, class_3610 state) {
        if (state.method_15769()) return;
        class_2680 here = world.method_8320(pos);
        class_2338 down = pos.method_10074();
        class_2680 below = world.method_8320(down);
        class_3610 fall = method_15727(world, down, below);
        if (method_15738(world, pos, here, class_2350.field_11033, down, below, world.method_8316(down), fall.method_15772())) {
            method_15745(world, down, below, class_2350.field_11033, fall);
            if (method_15740(world, pos) >= 3) method_15744(world, pos, state, here);
        } else if (state.method_15771() || !method_15736(world, fall.method_15772(), pos, here, down, below)) {
            method_15744(world, pos, state, here);
        }
    }
    /** flowToSides: one level less to each side of the shortest way down (a falling fluid at level 7). */
    private void method_15744(class_1937 world, class_2338 pos, class_3610 state, class_2680 here) {
        int level = state.method_11654(field_15902) ? 7 : state.method_15761() - method_15739(world);
        if (level <= 0) return;
        for (java.util.Map.Entry<class_2350, class_3610> entry : method_15726(world, pos, here).entrySet()) {
            class_2338 to = pos.method_10093(entry.getKey());
            class_2680 there = world.method_8320(to);
            if (method_15738(world, pos, here, entry.getKey(), to, there, world.method_8316(to), entry.getValue().method_15772())) method_15745(world, to, there, entry.getKey(), entry.getValue());
        }
    }
    /** getSpread: the sides it may flow to, each with the state it would take there; of them those nearest a way down. */
    protected java.util.Map<class_2350, class_3610> method_15726(class_1937 world, class_2338 pos, class_2680 state) {
        int best = 1000;
        java.util.Map<class_2350, class_3610> spread = new java.util.EnumMap<>(class_2350.class);
        for (class_2350 side : class_2350.class_2353.field_11062) {
            class_2338 to = pos.method_10093(side);
            class_2680 there = world.method_8320(to);
            class_3610 updated = method_15727(world, to, there);
            if (!method_15746(world, updated.method_15772(), pos, state, side, to, there, there.method_26227())) continue;
            int distance = method_15736(world, method_15750(), to, there, to.method_10074(), world.method_8320(to.method_10074())) ? 0
                    : method_15742(world, to, 1, side.method_10153(), there);
            if (distance < best) spread.clear();
            if (distance <= best) { spread.put(side, updated); best = distance; }
        }
        return spread;
    }
    /** getMinFlowDownDistance: the fewest steps from there to a way down, up to the fluid's flow distance (1000: none). */
    private int method_15742(class_4538 world, class_2338 pos, int steps, class_2350 from, class_2680 state) {
        int best = 1000;
        for (class_2350 side : class_2350.class_2353.field_11062) {
            if (side == from) continue;
            class_2338 to = pos.method_10093(side);
            class_2680 there = world.method_8320(to);
            if (!method_15746(world, method_15750(), pos, state, side, to, there, there.method_26227())) continue;
            if (method_15736(world, method_15750(), to, there, to.method_10074(), world.method_8320(to.method_10074()))) return steps;
            if (steps < method_15733(world)) best = Math.min(best, method_15742(world, to, steps + 1, side.method_10153(), there));
        }
        return best;
    }
    /** canFlowThrough: not into a source of its own, through the faces between, into a block it may fill. */
    private boolean method_15746(class_1922 world, class_3611 fluid, class_2338 pos, class_2680 state, class_2350 face, class_2338 to, class_2680 there, class_3610 fluidThere) {
        return !method_15752(fluidThere) && method_15732(face, world, pos, state, to, there) && method_15754(world, to, there, fluid);
    }
    /** canFlowDownTo: through the faces between, into its own fluid or a block it may fill. */
    private boolean method_15736(class_1922 world, class_3611 fluid, class_2338 pos, class_2680 state, class_2338 to, class_2680 there) {
        if (!method_15732(class_2350.field_11033, world, pos, state, to, there)) return false;
        return there.method_26227().method_15772().method_15780(this) || method_15754(world, to, there, fluid);
    }
    /** canFlow: the fluid there gives way, the faces between let it through, the block there may be filled. */
    protected boolean method_15738(class_1922 world, class_2338 pos, class_2680 state, class_2350 face, class_2338 to, class_2680 there, class_3610 fluidThere, class_3611 fluid) {
        return fluidThere.method_15764(world, to, fluid, face) && method_15732(face, world, pos, state, to, there) && method_15754(world, to, there, fluid);
    }
    /** canFill: a fluid fillable block as it says; not a door or a ladder; else a block that does not block movement (neither solid by its settings nor with a collision shape). */
    private boolean method_15754(class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) {
        if (state.method_26204() instanceof class_2402 fillable) return fillable.method_10310(null, world, pos, state, fluid);
        // Minecraft also refuses signs, sugar cane, bubble columns, nether and end portals, end
        // gateways and structure voids. This stub checks only doors and the ladder.
        if (state.method_26204() instanceof class_2323 || state.method_27852(class_2246.field_9983)) return false;
        return !state.method_26204().field_23155.solid && state.method_26220(world, pos).method_1110();
    }
    /** flow: into a fluid fillable block, else the block there (its drops first) becomes the fluid's. */
    protected void method_15745(class_1936 world, class_2338 pos, class_2680 state, class_2350 face, class_3610 fluid) {
        if (state.method_26204() instanceof class_2402 fillable) {
            fillable.method_10311(world, pos, state, fluid);
            return;
        }
        if (!state.method_26215()) method_15730(world, pos, state);
        world.method_8652(pos, fluid.method_15759(), 3);
    }
    /** getUpdatedState: from its sides' level less the decrease (a source between two sources, where infinite; full and falling under its own fluid). */
    protected class_3610 method_15727(class_1937 world, class_2338 pos, class_2680 state) {
        int level = 0, sources = 0;
        for (class_2350 side : class_2350.class_2353.field_11062) {
            class_2338 at = pos.method_10093(side);
            class_2680 there = world.method_8320(at);
            class_3610 fluid = there.method_26227();
            if (fluid.method_15772().method_15780(this) && method_15732(side, world, pos, state, at, there)) {
                if (fluid.method_15771()) sources++;
                level = Math.max(level, fluid.method_15761());
            }
        }
        if (method_15737(world) && sources >= 2) {
            class_2680 below = world.method_8320(pos.method_10074());
            if (below.method_26212(world, pos.method_10074()) || method_15752(below.method_26227())) return method_15729(false);
        }
        class_2338 up = pos.method_10084();
        class_2680 above = world.method_8320(up);
        class_3610 fluidAbove = above.method_26227();
        if (!fluidAbove.method_15769() && fluidAbove.method_15772().method_15780(this) && method_15732(class_2350.field_11036, world, pos, state, up, above)) return method_15728(8, true);
        level -= method_15739(world);
        return level <= 0 ? class_3612.field_15906.method_15785() : method_15728(level, false);
    }
    /** isMatchingAndStill */
    private boolean method_15752(class_3610 state) { return state.method_15772().method_15780(this) && state.method_15771(); }
    /** countNeighboringSources: its sources beside it. */
    private int method_15740(class_4538 world, class_2338 pos) {
        int sources = 0;
        for (class_2350 side : class_2350.class_2353.field_11062) if (method_15752(world.method_8316(pos.method_10093(side)))) sources++;
        return sources;
    }
    /** receivesFlow: unless the two blocks' collision shapes close the face between them (VoxelShapes.adjacentSidesCoverSquare). */
    private boolean method_15732(class_2350 face, class_1922 world, class_2338 pos, class_2680 state, class_2338 from, class_2680 fromState) {
        java.util.List<double[]> faces = new java.util.ArrayList<>();
        int axis = face.method_10166().ordinal();
        boolean positive = face.method_10171() == class_2350.class_2352.field_11056;
        side(faces, state.method_26220(world, pos), axis, positive);
        side(faces, fromState.method_26220(world, from), axis, !positive);
        java.util.TreeSet<Double> us = new java.util.TreeSet<>(java.util.List.of(0.0, 1.0)), vs = new java.util.TreeSet<>(java.util.List.of(0.0, 1.0));
        for (double[] f : faces) { us.add(f[0]); us.add(f[2]); vs.add(f[1]); vs.add(f[3]); }
        Double[] u = us.toArray(Double[]::new), v = vs.toArray(Double[]::new);
        for (int i = 0; i + 1 < u.length; i++)
            for (int j = 0; j + 1 < v.length; j++) {
                double mu = (u[i] + u[i + 1]) / 2, mv = (v[j] + v[j + 1]) / 2;
                if (mu <= 0 || mu >= 1 || mv <= 0 || mv >= 1) continue;
                if (faces.stream().noneMatch(f -> mu > f[0] && mu < f[2] && mv > f[1] && mv < f[3])) return true;
            }
        return false;
    }
    /** The boxes of a shape on its side along that axis (max at 1, or min at 0), as squares of the other two axes. */
    private static void side(java.util.List<double[]> faces, class_265 shape, int axis, boolean max) {
        for (class_238 b : shape.method_1090()) {
            double[] lo = {b.field_1323, b.field_1322, b.field_1321}, hi = {b.field_1320, b.field_1325, b.field_1324};
            if (max ? hi[axis] < 1 - 1.0E-7 : lo[axis] > 1.0E-7) continue;
            int a = axis == 0 ? 1 : 0, c = axis == 2 ? 1 : 2;
            faces.add(new double[] {lo[a], lo[c], hi[a], hi[c]});
        }
    }
    /**
     * getVelocity: toward the lower neighbours of the same fluid (or empty ones over it): each horizontal side adds its
     * direction times the height difference; normalized.
     */
    protected class_243 method_15782(class_1922 world, class_2338 pos, class_3610 state) {
        double dx = 0.0, dz = 0.0;
        // Minecraft counts a fluid with its own fluid above as height 1, not level / 9. For a
        // falling fluid next to a blocked face, it also adds a downward pull of 6 before
        // normalizing. This stub does neither.
        float own = state.method_15761() / 9.0F;
        for (class_2350 side : class_2350.class_2353.field_11062) {
            class_2338 at = pos.method_10093(side);
            class_3610 there = world.method_8316(at);
            if (!there.method_15769() && !there.method_15772().method_15780(this)) continue;
            float height = there.method_15761() / 9.0F, drop = 0.0F;
            if (height == 0.0F) {
                if (!world.method_8320(at).method_26220(world, at).method_1110()) continue;
                class_3610 below = world.method_8316(at.method_10074());
                if ((below.method_15769() || below.method_15772().method_15780(this)) && (height = below.method_15761() / 9.0F) > 0.0F) drop = own - (height - 0.8888889F);
            } else {
                drop = own - height;
            }
            dx += side.method_10148() * drop;
            dz += side.method_10165() * drop;
        }
        return new class_243(dx, 0.0, dz).method_1029();
    }
}
