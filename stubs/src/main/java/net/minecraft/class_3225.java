// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerInteractionManager */
public class class_3225 {
    class_1934 gameMode = class_1934.field_9215;
    private final class_3222 player;
    public class_1934 method_14257() { return gameMode; }
    public class_3225(class_3222 player) { this.player = player; }
    /** interactBlock: Fabric's UseBlockCallback first; then (unless a sneaking player holds something) the block's onUseWithItem and, for the main hand, its onUse; then the stack's useOnBlock. */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 event = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (event != class_1269.field_5811) return event;
        // Spectators are not treated apart in this stub; in Minecraft a spectator can only open
        // the block's screen and the method returns there.
        class_2680 state = world.method_8320(hit.method_17777());
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_21823() && holding)) {
            class_9062 withItem = state.method_55780(player.method_5998(hand), world, player, hand, hit);
            if (withItem.method_55643()) return withItem.method_55645();
            if (withItem == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 used = state.method_55781(world, player, hit);
                if (used.method_23665()) return used;
            }
        }
        if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())) {
            class_1838 context = new class_1838(player, hand, hit);
            if (method_14268()) {
                int count = stack.method_7947();
                class_1269 result = stack.method_7981(context);
                stack.method_7939(count);
                return result;
            }
            return stack.method_7981(context);
        }
        return class_1269.field_5811;
    }

    // The player's other acts: using the held item, breaking a block.
    public boolean method_14268() { return gameMode == class_1934.field_9220; }
    /** interactItem: Fabric's UseItemCallback first (anything but PASS ends it, its stack in the hand); then the stack's use; what it returns goes into the hand. */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        class_1271<class_1799> event = net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.invoker().interact(player, world, hand);
        if (event.method_5467() != class_1269.field_5811) {
            player.method_6122(hand, event.method_5466());
            return event.method_5467();
        }
        if (gameMode == class_1934.field_9219) return class_1269.field_5811;
        if (player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        int count = stack.method_7947();
        int damage = stack.method_7919();
        class_1271<class_1799> used = stack.method_7913(world, player, hand);
        class_1799 result = used.method_5466();
        if (result == stack && result.method_7947() == count && result.method_7935(player) <= 0 && result.method_7919() == damage) return used.method_5467();
        if (used.method_5467() == class_1269.field_5814 && result.method_7935(player) > 0 && !player.method_6115()) return used.method_5467();
        if (stack != result) player.method_6122(hand, result);
        if (result.method_7960()) player.method_6122(hand, class_1799.field_8037);
        if (!player.method_6115()) player.field_7498.method_34252();
        return used.method_5467();
    }
    /** The dig under way (a start not yet stopped nor aborted), and where. */
    private boolean mining;
    private class_2338 miningPos;
    /** Host: whether the last finished dig broke its block (what its acknowledgment tells the client). */
    public boolean broke;
    /**
     * processBlockBreakingAction (the play handler's onPlayerAction; host: at any distance and past the world border, as
     * the lines reach). Fabric's AttackBlockCallback first, on a start (a result other than PASS ends it); nothing at the
     * world's top or above. A start: in creative the dig finishes; else the block's onBlockBreakStart, and a block
     * broken in one tick (delta 1 or more) is finished, any other dig is under way. A stop finishes the dig under way
     * there (host: the client sends it when its dig is done, so its ticks count as passed); an abort ends it.
     */
    public void method_14263(class_2338 pos, class_2846.class_2847 action, class_2350 direction, int worldHeight, int sequence) {
        class_3218 world = player.method_51469();
        if (action == class_2846.class_2847.field_12968
                && net.fabricmc.fabric.api.event.player.AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos, direction) != class_1269.field_5811) return;
        if (pos.method_10264() >= worldHeight) return;
        if (action == class_2846.class_2847.field_12968) {
            if (method_14268()) {
                method_21717(pos, sequence, "creative destroy");
                return;
            }
            class_2680 state = world.method_8320(pos);
            float delta = 1.0F;
            if (!state.method_26215()) {
                state.method_26179(world, pos, player);
                delta = state.method_26165(player, world, pos);
            }
            if (!state.method_26215() && delta >= 1.0F) method_21717(pos, sequence, "insta mine");
            else {
                mining = true;
                miningPos = pos.method_10062();
            }
        } else if (action == class_2846.class_2847.field_12973) {
            if (mining && pos.equals(miningPos) && !world.method_8320(pos).method_26215()) {
                mining = false;
                method_21717(pos, sequence, "destroyed");
            }
        } else if (action == class_2846.class_2847.field_12971) {
            mining = false;
        }
    }
    /** finishMining: tryBreakBlock (host: its answer kept in {@link #broke}). */
    public void method_21717(class_2338 pos, int sequence, String reason) { broke = method_14266(pos); }
    /** tryBreakBlock: the held item may mine it; Fabric's BEFORE (false: CANCELED, nothing breaks), onBreak, the block removed, AFTER and onBroken; then (not in creative) the tool's postMine and, if the player can harvest it, afterBreak with the drops. */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        // Minecraft also refuses here for an operator-only block without permission and for a
        // player restricted from breaking blocks, as in adventure mode.
        if (!player.method_6047().method_7909().method_7885(state, world, pos, player)) return false;
        class_2586 blockEntity = world.method_8321(pos);
        class_2248 block = state.method_26204();
        if (!net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(world, player, pos, state, blockEntity);
            return false;
        }
        class_2680 broken = block.method_9576(world, pos, state, player);
        boolean removed = world.method_8650(pos, false);
        if (removed) {
            net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
            block.method_9585(world, pos, broken);
        }
        if (method_14268()) return true;
        class_1799 held = player.method_6047();
        class_1799 tool = held.method_7972();
        boolean canHarvest = player.method_7305(broken);
        held.method_7952(world, broken, pos, player);
        if (removed && canHarvest) block.method_9556(world, player, pos, broken, blockEntity, tool);
        return true;
    }
}
