// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/UseAction */
public enum class_1839 {
    field_8952, field_8950, field_8946, field_8949, field_8953, field_8951, field_8947, field_27079, field_39058, field_42717;
}
