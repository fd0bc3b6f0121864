// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/ActiveTargetGoal */
public class class_1400<T extends class_1309> extends class_1405 {
    public class_1400() {}
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate, java.util.function.Predicate<class_1309> targetPredicate) {}
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility) {}
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility, java.util.function.Predicate<class_1309> targetPredicate) {}
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility, boolean checkCanNavigate) {}
}
