// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemPlacementContext: where a block item's block goes (the clicked block when it can be replaced, else the one beside the clicked face). */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    protected boolean field_7904 = true;
    /** getPlayerLookDirection: the player's facing (north without a player). */
    public class_2350 method_7715() { return method_8042(); }
    public boolean method_7716() { return field_7904 || method_8045().method_8320(method_8037()).method_26166(this); }
    public boolean method_7717() { return field_7904; }
    /** getPlacementDirections: the player's facing order; unless the clicked block is replaced, the clicked face's opposite moved first. */
    public class_2350[] method_7718() {
        class_2350 f = method_7715();
        // A fixed order from the horizontal facing; Minecraft orders these by the player's yaw and
        // pitch.
        class_2350[] directions = {f, class_2350.field_11036, f.method_10170(), class_2350.field_11033, f.method_10160(), f.method_10153()};
        if (field_7904) return directions;
        class_2350 behind = method_8038().method_10153();
        int i = java.util.Arrays.asList(directions).indexOf(behind);
        System.arraycopy(directions, 0, directions, 1, i);
        directions[0] = behind;
        return directions;
    }
    public class_2338 method_8037() { return field_7904 ? super.method_8037() : placementPos; }
    public class_1750(class_1937 world, class_1657 playerEntity, class_1268 hand, class_1799 itemStack, class_3965 hitResult) {
        super(world, playerEntity, hand, itemStack, hitResult);
        placementPos = hitResult.method_17777().method_10093(hitResult.method_17780());
        field_7904 = world.method_8320(hitResult.method_17777()).method_26166(this);
    }
    public class_1750() { placementPos = null; }
    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hitResult) { this(player.method_37908(), player, hand, stack, hitResult); }
    public class_1750(class_1838 context) { this(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344()); }
}
