// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BlockItem */
public class class_1747 extends class_1792 {
    /** getPlacementState: the block's placement state, when it can stand there. */
    protected class_2680 method_7707(class_1750 context) {
        class_2680 state = block.method_9605(context);
        return state != null && method_7709(context, state) ? state : null;
    }
    public class_1750 method_16356(class_1750 context) { return context; }
    protected boolean method_7708(class_1750 context, class_2680 state) { return context.method_8045().method_8652(context.method_8037(), state, 11); }
    /** canPlace: the state can stand at the position (no entity collision is modelled). */
    protected boolean method_7709(class_1750 context, class_2680 state) { return state.method_26184(context.method_8045(), context.method_8037()); }
    public class_2248 method_7711() { return block; }
    public java.lang.String method_7876() { return block.method_9539(); }
    /** place: the placement context and state, the block set, then the block's onPlaced and one item used (kept in creative). */
    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_1750 placement = method_16356(context);
        if (placement == null) return class_1269.field_5814;
        class_2680 state = method_7707(placement);
        if (state == null) return class_1269.field_5814;
        if (!method_7708(placement, state)) return class_1269.field_5814;
        class_2338 pos = placement.method_8037();
        class_1937 world = placement.method_8045();
        class_1657 player = placement.method_8036();
        class_1799 stack = placement.method_8041();
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(state.method_26204())) {
            method_7710(pos, world, player, stack, placed);
            placed.method_26204().method_9567(world, pos, placed, player, stack);
        }
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        // No placement sound or game event here, unlike Minecraft.
        return class_1269.method_29236(world.method_8608());
    }
    /** useOnBlock: placing the block. */
    public class_1269 method_7884(class_1838 context) { return method_7712(new class_1750(context)); }
    /** postPlacement: the stack's block entity data into the placed block entity. */
    protected boolean method_7710(class_2338 pos, class_1937 world, class_1657 player, class_1799 stack, class_2680 state) { return method_7714(world, player, pos, stack); }
    /** writeNbtToBlockEntity: the stack's block entity data (less its id) read into the block entity there. */
    public static boolean method_7714(class_1937 world, class_1657 player, class_2338 pos, class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49611);
        class_2586 blockEntity = world.method_8321(pos);
        // No operator check here; Minecraft refuses operator-only block entity data unless the
        // player is a creative operator.
        if (world.method_8503() == null || data == null || blockEntity == null) return false;
        class_2487 nbt = data.method_57461();
        nbt.method_10551("id");
        blockEntity.method_58690(nbt, world.method_30349());
        blockEntity.method_5431();
        return true;
    }
    private final class_2248 block;
    public class_1747() { block = null; }
    /** Блок получает свой предмет сразу (в Fabric это делает слежение за реестром предметов). */
    public class_1747(class_2248 block, class_1792.class_1793 settings) { super(settings); this.block = block; field_8003.put(block, this); }
}
