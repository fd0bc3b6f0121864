// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/SpawnGroup */
public enum class_1311 implements class_3542 {
    field_6302("monster", 70, false, false, 128), field_6294("creature", 10, true, true, 128), field_6303("ambient", 15, true, false, 128),
    field_34447("axolotls", 5, true, false, 128), field_30092("underground_water_creature", 5, true, false, 128),
    field_6300("water_creature", 5, true, false, 128), field_24460("water_ambient", 20, true, false, 64), field_17715("misc", -1, true, true, 128);
    private final java.lang.String field_6304;
    private final int field_6297, field_24462;
    private final boolean field_6298, field_6295;
    class_1311(java.lang.String name, int capacity, boolean peaceful, boolean rare, int immediateDespawnRange) {
        this.field_6304 = name;
        this.field_6297 = capacity;
        this.field_6298 = peaceful;
        this.field_6295 = rare;
        this.field_24462 = immediateDespawnRange;
    }
    /** getName: the group's name in data (a biome's spawners). */
    public java.lang.String method_6133() { return field_6304; }
    /** getCapacity: the mob cap for 17x17 spawning chunks. */
    public int method_6134() { return field_6297; }
    /** isPeaceful: spawns on peaceful too. */
    public boolean method_6136() { return field_6298; }
    /** isRare: spawns only on the rare spawn ticks (every 400th). */
    public boolean method_6135() { return field_6295; }
    /** getImmediateDespawnRange */
    public int method_27919() { return field_24462; }
    /** getDespawnStartRange: 32 for every group. */
    public int method_27920() { return 32; }
}
