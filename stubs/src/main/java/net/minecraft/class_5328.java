// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemUsage */
public class class_5328 {
    /** consumeHeldItem: the hand's item starts being used (eaten or drunk over its use time). */
    public static class_1271 method_29282(class_1937 world, class_1657 player, class_1268 hand) { player.method_6019(hand); return class_1271.method_22428(player.method_5998(hand)); }
    public static class_1799 method_30012(class_1799 inputStack, class_1657 player, class_1799 outputStack) { return null; }
    public class_5328() {}
}
