// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/PosArgument */
public interface class_2267 {
    class_243 method_9708(class_2168 source);
    /** toAbsoluteBlockPos: the block the position is in. */
    default class_2338 method_9704(class_2168 source) { return class_2338.method_49638(method_9708(source)); }
}
