// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/Thickness */
public enum class_5691 implements class_3542 {
    field_28064, field_28065, field_28066, field_28067, field_28068;
}
