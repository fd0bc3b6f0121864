// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityPose */
public enum class_4050 {
    field_18076, field_18077, field_18078, field_18079, field_18080, field_18081, field_30095, field_18082, field_37422, field_37423, field_40118, field_38097, field_38098, field_38099, field_38100, field_47246, field_47247, field_47248;
}
