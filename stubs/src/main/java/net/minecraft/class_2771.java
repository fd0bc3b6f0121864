// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/SlabType */
public enum class_2771 implements class_3542 {
    field_12679, field_12681, field_12682;
}
