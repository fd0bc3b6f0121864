// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BucketItem: a filled bucket pours its fluid before the block the player looks at; an empty one takes up a source. */
public class class_1755 extends class_1792 implements class_5633 {
    private final class_3611 field_7905;
    public class_1755() { this(class_3612.field_15906, new class_1792.class_1793()); }
    public class_1755(class_3611 fluid, class_1792.class_1793 settings) { super(settings); this.field_7905 = fluid; }

    /**
     * use: the block looked at (an empty bucket sees source fluids, a filled one none). Empty, a drainable block there gives
     * its filled bucket (ItemUsage.exchangeStack), else FAIL; filled, the fluid goes in on its hit face and the stack becomes
     * an empty bucket.
     */
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        boolean empty = field_7905 == class_3612.field_15906;
        class_3965 hit = method_7872(world, user, empty ? class_3959.class_242.field_1345 : class_3959.class_242.field_1348);
        if (hit.method_17783() != class_239.class_240.field_1332) return class_1271.method_22430(stack);
        class_2338 pos = hit.method_17777().method_10093(hit.method_17780());
        if (!world.method_8505(user, hit.method_17777())) return class_1271.method_22431(stack);
        if (empty) {
            class_2680 state = world.method_8320(hit.method_17777());
            if (state.method_26204() instanceof class_2263 drainable) {
                class_1799 filled = drainable.method_9700(user, world, hit.method_17777(), state);
                if (!filled.method_7960()) return class_1271.method_29237(class_5328.method_30012(stack, user, filled), world.method_8608());
            }
            return class_1271.method_22431(stack);
        }
        if (!method_7731(user, world, pos, hit)) return class_1271.method_22431(stack);
        return class_1271.method_29237(class_5328.method_30012(stack, user, method_7732(stack, user)), world.method_8608());
    }

    /** placeFluid: into air or a replaceable block (broken first), as the fluid's still block; else before the hit face. */
    public boolean method_7731(class_1657 player, class_1937 world, class_2338 pos, class_3965 hitResult) {
        // Waterloggable blocks are not filled and the Nether does not evaporate water here, unlike
        // Minecraft.
        if (!(field_7905 instanceof class_3609 flowable)) return false;
        class_2680 state = world.method_8320(pos);
        if (!state.method_26215() && !state.method_45474())
            return hitResult != null && method_7731(player, world, hitResult.method_17777().method_10093(hitResult.method_17780()), null);
        if (!world.method_8608() && !state.method_26215() && state.method_26227().method_15769()) world.method_22352(pos, true);
        return world.method_8652(pos, flowable.method_15729(false).method_15759(), 11);
    }

    /** getEmptiedStack: an empty bucket (in creative the stack stays). */
    public static class_1799 method_7732(class_1799 stack, class_1657 player) {
        return !player.method_31549().field_7477 ? new class_1799(class_1802.field_8550) : stack;
    }
}
