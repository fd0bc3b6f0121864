// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Hand */
public enum class_1268 {
    field_5808, field_5810;
}
