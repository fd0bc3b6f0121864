// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/FollowParentGoal */
public class class_1353 extends class_1352 {
    public class_1353() {}
    /**
     * Never starts here; Minecraft's has a young animal follow a nearby adult.
     */
    public class_1353(class_1429 animal, double speed) {}
}
