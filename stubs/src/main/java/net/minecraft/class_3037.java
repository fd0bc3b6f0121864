// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/FeatureConfig */
public interface class_3037 {
}
