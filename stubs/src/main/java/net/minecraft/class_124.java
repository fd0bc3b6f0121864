// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Formatting */
public enum class_124 implements class_3542 {
    field_1074, field_1058, field_1077, field_1062, field_1079, field_1064, field_1065, field_1080, field_1063, field_1078, field_1060, field_1075, field_1061, field_1076, field_1054, field_1068, field_1051, field_1067, field_1055, field_1073, field_1056, field_1070;
}
