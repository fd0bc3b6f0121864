// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/json/ModelTransformationMode */
public enum class_811 implements class_3542 {
    field_4315, field_4323, field_4320, field_4321, field_4322, field_4316, field_4317, field_4318, field_4319;
}
