// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/MeleeAttackGoal */
public class class_1366 extends class_1352 {
    public class_1366() {}
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {}
}
