// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/tutorial/TutorialStep */
public enum class_1157 {
    field_5650, field_5648, field_5649, field_5652, field_5655, field_5653;
}
