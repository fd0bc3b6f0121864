// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/PathNodeType */
public enum class_7 {
    field_22, field_7, field_12, field_26446, field_19, field_33534, field_36432, field_10, field_14, field_18, field_4, field_21, field_25418, field_9, field_3, field_5, field_17, field_15, field_23, field_8, field_16, field_6, field_21326, field_21516, field_43351, field_47413;
}
