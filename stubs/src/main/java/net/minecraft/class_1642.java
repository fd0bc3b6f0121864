// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/ZombieEntity */
public class class_1642 extends class_1588 {
    public class_2561 method_5476() { return null; }
    public class_1642() {}
    /** Whether this kind of zombie may break doors at all (zombies do). */
    protected boolean method_7212() { return true; }
}
