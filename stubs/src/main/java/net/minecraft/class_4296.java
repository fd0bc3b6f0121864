// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/tick/SimpleTickScheduler */
public class class_4296<T> {
    public class_4296() {}
}
