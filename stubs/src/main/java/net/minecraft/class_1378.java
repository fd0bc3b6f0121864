// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/SwimAroundGoal */
public class class_1378 extends class_1379 {
    public class_1378() {}
    public class_1378(class_1314 mob, double speed, int chance) {}
    /** Host: the swim about is not modelled: the goal never starts. */
    public boolean method_6264() { return false; }
}
