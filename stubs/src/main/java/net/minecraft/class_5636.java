// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/CameraSubmersionType */
public enum class_5636 {
    field_27885, field_27886, field_27887, field_27888;
}
