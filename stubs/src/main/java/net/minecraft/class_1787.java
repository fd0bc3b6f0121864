// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses, and the host's fishing.
package net.minecraft;

/** item/FishingRodItem */
public class class_1787 extends class_1792 {
    public class_1787(class_1792.class_1793 settings) { super(settings); }

    /** use: with a bobber out, it is reeled in (the rod takes the damage its use says); else a bobber is cast (no lure, no luck: the host has no enchantments). */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Unlike Minecraft's rod, this plays no cast or reel sound and counts no use statistic.
        if (user.field_7513 != null) {
            if (!world.method_8608()) stack.method_7970(user.field_7513.method_6957(stack), user, class_1309.method_56079(hand));
        } else if (world instanceof class_3218) {
            world.method_8649(new class_1536(user, world, 0, 0));
        }
        return class_1271.method_29237(stack, world.method_8608());
    }
}
