// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerInteractionManager */
public class class_3225 {
    class_1934 gameMode = class_1934.field_9215;
    public class_1934 method_14257() { return gameMode; }
    public class_3225(class_3222 player) {}
    /** interactBlock: Fabric's UseBlockCallback first, then the block's onUseWithItem, then (main hand) its onUse. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 event = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (event != class_1269.field_5811) return event;
        class_2680 state = world.method_8320(hit.method_17777());
        if (!stack.method_7960() && player.method_21823()) return class_1269.field_5811;
        class_9062 withItem = state.method_55780(stack, world, player, hand, hit);
        if (withItem.method_55643()) return withItem.method_55645();
        if (withItem == class_9062.field_47731 && hand == class_1268.field_5808) return state.method_55781(world, player, hit);
        return class_1269.field_5811;
    }
}
