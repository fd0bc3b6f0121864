// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/passive/PassiveEntity */
public abstract class class_1296 extends class_1314 {
    /**
     * Null here; Minecraft's Entity gives the name, styled by the team.
     */
    public class_2561 method_5476() { return null; }
    public class_1296 method_5613(class_3218 world, class_1296 entity) { return null; }
    /** breedingAge: below 0 a baby (growing up as it counts up to 0), above 0 the ticks until it may breed again. */
    protected int field_5950;
    public int method_5618() { return field_5950; }
    public void method_5614(int age) { field_5950 = age; }
    public void method_5652(class_2487 nbt) { super.method_5652(nbt); nbt.method_10569("Age", field_5950); }
    public void method_5749(class_2487 nbt) { super.method_5749(nbt); method_5614(nbt.method_10550("Age")); }
    /** isBaby: the breeding age is below 0. */
    public boolean method_6109() { return field_5950 < 0; }
    /** setBaby: a baby's age (-24000, a day to grow up), or grown up. */
    public void method_7217(boolean baby) { method_5614(baby ? -24000 : 0); }
    /** tickMovement: then on the server the breeding age of a living one counts a tick towards 0. */
    public void method_6007() {
        super.method_6007();
        if (world.method_8608() || !method_5805()) return;
        if (field_5950 < 0) method_5614(field_5950 + 1);
        else if (field_5950 > 0) method_5614(field_5950 - 1);
    }
    protected class_1296() {}
    protected class_1296(class_1299<? extends class_1296> entityType, class_1937 world) { super(entityType, world); }
}
