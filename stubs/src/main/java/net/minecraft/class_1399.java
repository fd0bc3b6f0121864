// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/RevengeGoal */
public class class_1399 extends class_1405 {
    public class_1399() {}
    public class_1399(class_1314 mob, java.lang.Class<?>... noRevengeTypes) {}
}
