// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/tick/TickScheduler */
public interface class_6762<T> {
    default boolean method_8674(class_2338 pos, T type) { return false; }
}
