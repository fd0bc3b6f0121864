// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/GoalSelector */
public class class_1355 {
    public void method_6277(int priority, class_1352 goal) {}
    public class_1355() {}
}
