// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/LookAroundGoal */
public class class_1376 extends class_1352 {
    public class_1376() {}
    /**
     * Never starts here; Minecraft's turns an idle mob's head to random directions.
     */
    public class_1376(class_1308 mob) {}
}
