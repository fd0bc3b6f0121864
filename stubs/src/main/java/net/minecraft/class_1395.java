// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/FlyGoal: now and then an idle flier flies to a random spot in the air near it. */
public class class_1395 extends class_1394 {
    public class_1395() {}
    public class_1395(class_1314 mob, double speed) { super(mob, speed); }
    /** getWanderTarget: a spot within 8 blocks across and 7 up or down. */
    protected class_243 method_6302() { return spot(8, 7); }
    /** Host: a flier's path ends in the air out of fluid, at most 3 blocks above a block (AboveGroundTargeting). */
    protected boolean fits(class_1937 world, class_2338 pos) {
        if (!world.method_8316(pos).method_15769()) return false;
        for (int down = 1; down <= 3; down++) if (!world.method_8320(pos.method_10087(down)).method_26215()) return true;
        return false;
    }
}
