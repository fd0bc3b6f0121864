// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/ZombieEntity */
public class class_1642 extends class_1588 {
    public class_2561 method_5476() { return null; }
    public class_1642() {}
    /** Whether this kind of zombie may break doors at all (zombies do). */
    protected boolean method_7212() { return true; }
    public class_1642(class_1299<? extends class_1642> entityType, class_1937 world) { super(entityType, world); }
    private boolean field_7432;
    /** setCanBreakDoors: only a kind of zombie that should break doors keeps the flag. */
    public void method_7201(boolean canBreakDoors) { field_7432 = method_7212() && canBreakDoors; }
    /** canBreakDoors */
    public boolean method_7211() { return field_7432; }
    /** initialize: a zombie may break doors by a chance of the clamped local difficulty. */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        entityData = super.method_5943(world, difficulty, spawnReason, entityData);
        method_7201(method_7212() && field_5974.method_43057() < difficulty.method_5458() * 0.1F);
        return entityData;
    }
}
