// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/WanderAroundGoal */
public class class_1379 extends class_1352 {
    public class_1379() {}
}
