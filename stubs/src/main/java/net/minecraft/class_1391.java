// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/TemptGoal */
public class class_1391 extends class_1352 {
    public int field_6612;
    public class_1314 field_6616;
    public class_1657 field_6617;
    public java.util.function.Predicate<class_1799> field_6622;
    public class_1391() {}
    public class_1391(class_1314 entity, double speed, java.util.function.Predicate<class_1799> foodPredicate, boolean canBeScared) {}
}
