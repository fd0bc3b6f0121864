// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/Equipment: an item worn in an equipment slot. */
public interface class_5151 {
    /** equipAndSwap: the held stack goes into its slot, what was worn comes back into the hand. */
    default class_1271 method_48576(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 held = user.method_5998(hand);
        class_1304 slot = user.method_32326(held);
        class_1799 worn = user.method_6118(slot);
        // No curse-of-binding check here: vanilla keeps a bound worn item on unless in creative.
        if (class_1799.method_7973(held, worn)) return class_1271.method_22431(held);
        class_1799 back = worn.method_7960() ? held : worn.method_7972();
        class_1799 on = held.method_7972();
        if (!user.method_7337()) held.method_7939(0);
        user.method_5673(slot, on);
        return class_1271.method_29237(back, world.method_8608());
    }
    static class_5151 method_48957(class_1799 stack) {
        if (stack.method_7909() instanceof class_5151 equipment) return equipment;
        return stack.method_7909() instanceof class_1747 block && block.method_7711() instanceof class_5151 equipment ? equipment : null;
    }
    default class_1304 method_7685() { return null; }
}
