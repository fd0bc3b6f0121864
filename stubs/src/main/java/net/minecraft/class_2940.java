// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/data/TrackedData */
public class class_2940<T> {
    /**
     * Holds no id or handler, so two keys are equal only when they are the same object; the game's
     * keys compare by id and handler.
     */
    public class_2940() {}
}
