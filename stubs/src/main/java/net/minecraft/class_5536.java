// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/ClickType */
public enum class_5536 {
    field_27013, field_27014;
}
