// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnGroup */
public enum class_1311 implements class_3542 {
    field_6302("monster"), field_6294("creature"), field_6303("ambient"), field_34447("axolotls"), field_30092("underground_water_creature"),
    field_6300("water_creature"), field_24460("water_ambient"), field_17715("misc");
    private final java.lang.String field_6304;
    class_1311(java.lang.String name) { this.field_6304 = name; }
    /** getName: the group's name in data (a biome's spawners). */
    public java.lang.String method_6133() { return field_6304; }
}
