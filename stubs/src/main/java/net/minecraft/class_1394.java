// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/WanderAroundFarGoal: the wander goal that heads for land. */
public class class_1394 extends class_1379 {
    public class_1394() {}
    public class_1394(class_1314 mob, double speed) { this(mob, speed, 0.001F); }
    /** The probability of a spot by the plain goal's rule is not kept: on land the host's spots are the plain goal's (ground, out of fluid). */
    public class_1394(class_1314 mob, double speed, float probability) { super(mob, speed); }
    /** getWanderTarget: in water a spot on land within 15 blocks across (FuzzyTargeting), else the plain goal's. */
    protected class_243 method_6302() {
        class_243 land = field_6566.method_5816() ? spot(15, 7) : null;
        return land != null ? land : super.method_6302();
    }
}
