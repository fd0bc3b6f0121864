// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/PotionItem: drunk in 32 ticks; its contents' effects apply and a glass bottle is left. */
public class class_1812 extends class_1792 {
    public class_1812() {}
    public class_1812(class_1792.class_1793 settings) { super(settings); }
    /** finishUsing: the potion contents' effects (on the server), one potion used, a glass bottle back. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        class_1657 player = user instanceof class_1657 p ? p : null;
        if (!world.method_8608()) {
            // Instant effects are added like lasting ones here; Minecraft applies them at once.
            for (class_1293 effect : stack.method_57825(class_9334.field_49651, class_1844.field_49274).method_57397()) user.method_6092(new class_1293(effect));
        }
        if (player != null && !player.method_31549().field_7477) stack.method_7934(1);
        if (player == null || !player.method_31549().field_7477) {
            if (stack.method_7960()) return new class_1799(class_1802.field_8469);
            if (player != null) player.method_31548().method_7394(new class_1799(class_1802.field_8469));
        }
        return stack;
    }
    public int method_7881(class_1799 stack, class_1309 user) { return 32; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8946; }
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_5328.method_29282(world, user, hand); }
}
