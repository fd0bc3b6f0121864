// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/ChestType */
public enum class_2745 implements class_3542 {
    field_12569, field_12574, field_12571;
}
