// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/LifecycledResourceManager */
public interface class_6860 extends class_3300, AutoCloseable {
}
