// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/entry/RegistryEntryOwner */
public interface class_7876<T> {
}
