// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/Block */
public class class_2248 extends class_4970 implements class_1935 {
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {}
    public boolean method_9533(class_1927 explosion) { return true; }
    /**
     * Empty here; Minecraft drops the state's stacks on a server world.
     */
    public static void method_9610(class_2680 state, class_1936 world, class_2338 pos, class_2586 blockEntity) {}
    public class_2680 method_34725(class_2680 state) { return null; }
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {}
    /** dropStacks: the state's drops, as by nobody with no tool. */
    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) { method_9511(state, world, pos, null, null, class_1799.field_8037); }
    /** replace: a changed state is set, or the block broken (dropping, unless flag 32) when it turned to air. */
    public static void method_9611(class_2680 state, class_2680 newState, class_1936 world, class_2338 pos, int flags, int maxUpdateDepth) {
        if (newState == state) return;
        if (newState.method_26215()) { if (!world.method_8608()) world.method_30093(pos, (flags & 32) == 0, null, maxUpdateDepth); }
        else world.method_30092(pos, newState, flags & -33, maxUpdateDepth);
    }
    /** getSlipperiness: the settings'. */
    public float method_9499() { return field_23155.slipperiness; }
    /** onEntityLand: the entity's fall stops (its velocity up or down is 0). */
    public void method_9502(class_1922 world, class_1297 entity) { entity.method_18799(entity.method_18798().method_18805(1.0, 0.0, 1.0)); }
    /** onLandedUpon: the entity's fall damage for the fall distance (multiplier 1). */
    public void method_9554(class_1937 world, class_2680 state, class_2338 pos, class_1297 entity, float fallDistance) { entity.method_5747(fallDistance, 1.0F, entity.method_48923().method_48827()); }
    /**
     * Always 0 here; Minecraft returns the state's raw id.
     */
    public static int method_9507(class_2680 state) { return 0; }
    /** The state after each neighbour's update, as on placement. */
    public static class_2680 method_9510(class_2680 state, class_1936 world, class_2338 pos) {
        for (class_2350 d : class_2350.values()) { class_2338 n = pos.method_10093(d); state = state.method_26204().method_9559(state, d, world.method_8320(n), world, pos, n); }
        return state;
    }
    /** dropStacks: the state's dropped stacks, each as an item entity at the block, then onStacksDropped. */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        if (!(world instanceof class_3218 serverWorld)) return;
        for (class_1799 stack : method_9609(state, serverWorld, pos, blockEntity, entity, tool)) method_9577(world, pos, stack);
        state.method_26180(serverWorld, pos, tool, true);
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) {}
    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); }
    public float method_9520() { return field_23155.resistance; }
    public java.lang.String method_9539() { class_2960 id = class_7923.field_41175.method_10221(this); return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.'); }
    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { return class_259.method_1081(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16); }
    public class_2680 method_9564() { return defaultState; }
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {}
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) { return null; }
    /** onBreak: what is broken is the state itself. */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) { return state; }
    /** dropStack: an item entity at the block's centre. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Minecraft also checks the doTileDrops rule, shifts the spot at random and sets a pickup
        // delay; this stub does none of these.
        if (world.method_8608() || stack.method_7960()) return;
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }
    public void method_9590(class_2680 state) { defaultState = state; }
    public class_2689<class_2248,class_2680> method_9595() { return stateManager; }
    public class_2680 method_9605(class_1750 ctx) { return defaultState; }
    /** getDroppedStacks: the loot context (origin, tool, breaker, block entity) to the state's drops. */
    public static java.util.List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 stack) {
        class_8567.class_8568 builder = new class_8567.class_8568(world).method_51874(class_181.field_24424, class_243.method_24953(pos)).method_51874(class_181.field_1229, stack).method_51874(class_181.field_1226, entity).method_51874(class_181.field_1228, blockEntity);
        return state.method_26189(builder);
    }
    protected com.mojang.serialization.MapCodec<? extends class_2248> method_53969() { return null; }
    protected final class_2689<class_2248,class_2680> stateManager;
    private class_2680 defaultState;
    public class_2248() { this(new class_4970.class_2251()); }
    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248,class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateManager = builder.build(class_2680::new);
        method_9590(stateManager.method_11664());
    }
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }

    // Breaking by a player: the block after it is removed, and the drops.
    public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {}
    /** afterBreak: the breaker's exhaustion, then the drops with the tool used. */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity, class_1799 tool) {
        // No mined-block statistic is counted here, unlike Minecraft.
        player.method_7322(0.005F);
        method_9511(state, world, pos, blockEntity, player, tool);
    }
}
