// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/RegistryEntryLookup */
public interface class_7871<T> {
}
