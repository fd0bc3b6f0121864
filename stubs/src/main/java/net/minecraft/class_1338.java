// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/FleeEntityGoal */
public class class_1338<T extends class_1309> extends class_1352 {
    public class_1338() {}
    /**
     * Unlike Minecraft's goal, these constructors ignore their arguments and canStart stays false,
     * so nothing flees.
     */
    public class_1338(class_1314 mob, java.lang.Class<T> fleeFromType, float distance, double slowSpeed, double fastSpeed) {}
    public class_1338(class_1314 fleeingEntity, java.lang.Class<T> classToFleeFrom, float fleeDistance, double fleeSlowSpeed, double fleeFastSpeed, java.util.function.Predicate<class_1309> inclusionSelector) {}
    public class_1338(class_1314 mob, java.lang.Class<T> fleeFromType, java.util.function.Predicate<class_1309> extraInclusionSelector, float distance, double slowSpeed, double fastSpeed, java.util.function.Predicate<class_1309> inclusionSelector) {}
}
