// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/TemptGoal */
public class class_1391 extends class_1352 {
    public int field_6612;
    public class_1314 field_6616;
    public class_1657 field_6617;
    public java.util.function.Predicate<class_1799> field_6622;
    public class_1391() {}
    /**
     * Speed and canBeScared are ignored and there is no tick, so the mob never walks to the player
     * as in Minecraft.
     */
    public class_1391(class_1314 entity, double speed, java.util.function.Predicate<class_1799> foodPredicate, boolean canBeScared) { field_6616 = entity; field_6622 = foodPredicate; }
    /** Starts when a player within 10 blocks holds the food in a hand. */
    public boolean method_6264() {
        if (field_6612 > 0) { field_6612--; return false; }
        field_6617 = null;
        double best = 100;
        for (class_1657 p : field_6616.method_37908().method_18456()) {
            double d = p.method_5858(field_6616);
            if (d < best && (field_6622.test(p.method_6047()) || field_6622.test(p.method_6079()))) { best = d; field_6617 = p; }
        }
        return field_6617 != null;
    }
}
