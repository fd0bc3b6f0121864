// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/FlyGoal */
public class class_1395 extends class_1394 {
    public class_1395() {}
    public class_1395(class_1314 mob, double speed) {}
    /** Host: the flight about is not modelled: the goal never starts. */
    public boolean method_6264() { return false; }
}
