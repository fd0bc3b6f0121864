// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemUsage */
public class class_5328 {
    /** consumeHeldItem: the hand's item starts being used (eaten or drunk over its use time). */
    public static class_1271 method_29282(class_1937 world, class_1657 player, class_1268 hand) { player.method_6019(hand); return class_1271.method_22428(player.method_5998(hand)); }
    /**
     * exchangeStack: one of the input goes for the output; in creative the input stays and the output is added when
     * the inventory lacks it; else the output takes the emptied hand's place, or goes into the inventory (dropped when full).
     */
    public static class_1799 method_30012(class_1799 inputStack, class_1657 player, class_1799 outputStack) {
        if (player.method_31549().field_7477) {
            if (!player.method_31548().method_7379(outputStack)) player.method_31548().method_7394(outputStack);
            return inputStack;
        }
        inputStack.method_57008(1, player);
        if (inputStack.method_7960()) return outputStack;
        if (!player.method_31548().method_7394(outputStack)) player.method_7328(outputStack, false);
        return inputStack;
    }
    public class_5328() {}
}
