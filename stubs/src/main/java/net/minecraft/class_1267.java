// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/Difficulty */
public enum class_1267 implements class_3542 {
    field_5801, field_5805, field_5802, field_5807;
}
