// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BedBlock: two halves (foot and head), facing towards the head; using it at night puts the player to sleep. */
public class class_2244 extends class_2383 implements class_2343 {
    public static final class_2754<class_2742> field_9967 = class_2741.field_12483;
    public static final class_2746 field_9968 = class_2741.field_12528;
    private class_1767 field_9966;
    public class_2244() {}
    public class_2244(class_1767 color, class_4970.class_2251 settings) {
        super(settings);
        this.field_9966 = color;
        method_9590(method_9595().method_11664().method_11657(field_9967, class_2742.field_12557).method_11657(field_9968, false));
    }
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11177, field_9967, field_9968); }

    /** onUse: the head half sleeps (the foot passes to it); an occupied bed says so; else the player's trySleep, whose failure he is told. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_21466;
        if (state.method_11654(field_9967) != class_2742.field_12560) {
            pos = pos.method_10093(state.method_11654(field_11177));
            state = world.method_8320(pos);
            if (!state.method_27852(this)) return class_1269.field_21466;
        }
        // Unlike Minecraft, a bed used where beds don't work does not explode here, and no
        // villager is woken.
        if (state.method_11654(field_9968)) {
            player.method_7353(class_2561.method_43471("block.minecraft.bed.occupied"), true);
            return class_1269.field_5812;
        }
        player.method_7269(pos).ifLeft(reason -> {
            if (reason.method_19206() != null) player.method_7353(reason.method_19206(), true);
        });
        return class_1269.field_5812;
    }

    /** getPlacementState: facing the player's way, where the head's block can be replaced. */
    public class_2680 method_9605(class_1750 ctx) {
        class_2350 direction = ctx.method_8042();
        class_2338 head = ctx.method_8037().method_10093(direction);
        // Minecraft also needs the head inside the world border.
        if (ctx.method_8045().method_8320(head).method_26166(ctx)) return method_9564().method_11657(field_11177, direction);
        return null;
    }

    /** onPlaced: the head half is set in front of the foot. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        if (!world.method_8608()) world.method_8652(pos.method_10093(state.method_11654(field_11177)), state.method_11657(field_9967, class_2742.field_12560), 3);
    }
}
