// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ChestBlock */
public class class_2281 extends class_4739 implements class_3737 {
    /**
     * getInventory: the chest's block entity, or with the other half of a double chest (a chest of the same block and
     * facing, of the opposite type, where getFacing points) both as one, the right half first; null without a block
     * entity or, unless ignoreBlocked, with a solid block on top of either half.
     */
    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) {
        // Only a solid block above counts as blocking here; Minecraft also counts a cat sitting on
        // the chest.
        if (!(world.method_8321(pos) instanceof class_2595 chest) || !ignoreBlocked && method_9757(world, pos)) return null;
        class_2745 type = (class_2745) state.method_11654(field_10770);
        if (type == class_2745.field_12569) return chest;
        class_2338 at = pos.method_10093(method_9758(state));
        class_2680 other = world.method_8320(at);
        if (!other.method_27852(block) || other.method_11654(field_10770) == class_2745.field_12569 || other.method_11654(field_10770) == type
                || other.method_11654(field_10768) != state.method_11654(field_10768) || !(world.method_8321(at) instanceof class_2595 mate)) return chest;
        if (!ignoreBlocked && method_9757(world, at)) return null;
        return type == class_2745.field_12571 ? new class_1258(chest, mate) : new class_1258(mate, chest);
    }
    /** hasBlockOnTop: the block above is a solid block. */
    private static boolean method_9757(class_1922 world, class_2338 pos) { return world.method_8320(pos.method_10084()).method_26212(world, pos.method_10084()); }
    public static final class_2753 field_10768 = class_2741.field_12481;
    public static final class_2754 field_10770 = class_2754.method_11850("type", class_2745.class);
    /** getFacing: toward the other half of a double chest (a left half's is clockwise of its facing, a right half's counterclockwise). */
    public static class_2350 method_9758(class_2680 state) {
        class_2350 facing = state.method_11654(field_10768);
        return state.method_11654(field_10770) == class_2745.field_12574 ? facing.method_10170() : facing.method_10160();
    }
    public class_2281() {}
    public class_2281(class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10768, field_10770); }
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }
    /** Using a chest opens its inventory's screen (its block entity is the screen's factory). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        // Opens this half alone, even when blocked; Minecraft opens a double chest as one.
        if (world.method_8321(pos) instanceof class_3908 factory) player.method_17355(factory);
        return class_1269.field_21466;
    }
}
