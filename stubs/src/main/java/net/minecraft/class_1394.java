// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/WanderAroundFarGoal */
public class class_1394 extends class_1379 {
    public class_1394() {}
    public class_1394(class_1314 mob, double speed) {}
    public class_1394(class_1314 mob, double speed, float probability) {}
}
