// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ReadableContainer */
public interface class_7522<T> {
    default class_2841<T> method_44350() { return null; }
}
