// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/SwimAroundGoal: now and then an idle swimmer swims to a random spot in water near it. */
public class class_1378 extends class_1379 {
    public class_1378() {}
    public class_1378(class_1314 mob, double speed, int chance) { super(mob, speed, chance); }
    /** Host: a swimmer's path ends in water. */
    protected boolean fits(class_1937 world, class_2338 pos) { return world.method_8316(pos).method_15767(class_3486.field_15517); }
}
