// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/Equipment */
public interface class_5151 {
    default class_1271 method_48576(class_1792 item, class_1937 world, class_1657 user, class_1268 hand) { return null; }
    static class_5151 method_48957(class_1799 stack) { return null; }
    default class_1304 method_7685() { return null; }
}
