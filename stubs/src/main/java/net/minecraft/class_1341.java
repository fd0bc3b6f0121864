// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/AnimalMateGoal */
public class class_1341 extends class_1352 {
    public class_1341() {}
    public class_1341(class_1429 animal, double speed) {}
    public class_1341(class_1429 animal, double speed, java.lang.Class<? extends class_1429> entityClass) {}
}
