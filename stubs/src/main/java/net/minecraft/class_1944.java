// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/LightType */
public enum class_1944 {
    field_9284, field_9282;
}
