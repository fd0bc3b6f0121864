// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnGroup */
public enum class_1311 implements class_3542 {
    field_6302, field_6294, field_6303, field_34447, field_30092, field_6300, field_24460, field_17715;
    public java.lang.String method_6133() { return null; }
}
