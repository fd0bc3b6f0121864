// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/GenerationStep */
public class class_2893 {
    public class_2893() {}

    /** world/gen/GenerationStep$Carver */
    public static enum class_2894 implements class_3542 {
        field_13169, field_13166;
    }

    /** world/gen/GenerationStep$Feature */
    public static enum class_2895 implements class_3542 {
        field_13174, field_25186, field_13171, field_13172, field_13173, field_25187, field_13176, field_13177, field_35182, field_13178, field_13179;
    }
}
