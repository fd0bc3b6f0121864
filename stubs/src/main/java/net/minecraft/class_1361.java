// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/LookAtEntityGoal */
public class class_1361 extends class_1352 {
    public class_1361() {}
    /**
     * Never starts here; Minecraft's has the mob look at a nearby entity of the type now and then.
     */
    public class_1361(class_1308 mob, java.lang.Class<? extends class_1309> targetType, float range) {}
    public class_1361(class_1308 mob, java.lang.Class<? extends class_1309> targetType, float range, float chance) {}
    public class_1361(class_1308 mob, java.lang.Class<? extends class_1309> targetType, float range, float chance, boolean lookForward) {}
}
