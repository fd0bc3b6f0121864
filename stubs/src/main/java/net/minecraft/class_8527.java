// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/light/LightSourceView */
public interface class_8527 {
}
