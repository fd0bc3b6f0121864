// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemUsageContext: who uses which hand's stack on which block face, in which world. */
public class class_1838 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hit;
    private final class_1937 world;
    private final class_1799 stack;
    public class_243 method_17698() { return hit.method_17784(); }
    public class_1268 method_20287() { return hand; }
    public class_1657 method_8036() { return player; }
    public class_2338 method_8037() { return hit.method_17777(); }
    public class_2350 method_8038() { return hit.method_17780(); }
    public class_1799 method_8041() { return stack; }
    /** getHorizontalPlayerFacing: the player's facing, north without a player. */
    public class_2350 method_8042() { return player == null ? class_2350.field_11043 : player.method_5735(); }
    public class_1937 method_8045() { return world; }
    /**
     * Always false here; Minecraft reports whether the hit was inside the block.
     */
    public boolean method_17699() { return false; }
    protected final class_3965 method_30344() { return hit; }
    public class_1838() { this(null, null, null, class_1799.field_8037, null); }
    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) { this(player.method_37908(), player, hand, player.method_5998(hand), hit); }
    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) { this.world = world; this.player = player; this.hand = hand; this.stack = stack; this.hit = hit; }
}
