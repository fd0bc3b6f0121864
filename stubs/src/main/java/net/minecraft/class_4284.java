// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** datafixer/DataFixTypes */
public enum class_4284 {
    field_19212, field_19213, field_19214, field_19215, field_19216, field_19217, field_19218, field_45077, field_45078, field_45079, field_45080, field_45081, field_45082, field_45083, field_45084, field_19220, field_19221, field_24640, field_26990;
}
