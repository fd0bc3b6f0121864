// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/SwimGoal */
public class class_1347 extends class_1352 {
    public class_1347() {}
    /**
     * Does nothing here; Minecraft's sets the navigation's canSwim and keeps the mob afloat.
     */
    public class_1347(class_1308 mob) {}
}
