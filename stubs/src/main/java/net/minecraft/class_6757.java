// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/tick/WorldTickScheduler */
public class class_6757<T> implements class_6762<T> {
    public class_6757() {}
}
