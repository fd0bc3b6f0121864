// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/DefaultedRegistry */
public interface class_7922<T> extends class_2378<T> {
}
