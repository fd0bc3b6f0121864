// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityAttachmentType */
public enum class_9064 {
    field_47743, field_47744, field_47745, field_48320;
}
