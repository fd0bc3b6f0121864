// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/SwimNavigation: a swimmer's, straight through the water to its end point. */
public class class_1412 extends class_1408 {
    public class_1412() {}
    public class_1412(class_1308 mob, class_1937 world) { super(mob, world); }
    /** isAtValidPosition: in water. */
    protected boolean method_6358() { return field_6684.method_5816(); }
}
