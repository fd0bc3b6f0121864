// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/enums/NoteBlockInstrument */
public enum class_2766 implements class_3542 {
    field_12648, field_12653, field_12643, field_12645, field_12651, field_12650, field_12644, field_12654, field_12647, field_12655, field_18284, field_18285, field_18286, field_18287, field_18288, field_18289, field_41324, field_41325, field_41326, field_41327, field_41328, field_41329, field_41604;
}
