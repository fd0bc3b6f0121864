// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/TrackTargetGoal */
public abstract class class_1405 extends class_1352 {
    protected class_1405() {}
}
