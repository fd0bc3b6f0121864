// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/BirdNavigation: a flier's, straight through the air to its end point. */
public class class_1407 extends class_1409 {
    /**
     * Empty here; Minecraft sets these door flags on the path node maker.
     */
    public void method_6331(boolean canEnterOpenDoors) {}
    public void method_6332(boolean canPathThroughDoors) {}
    public class_1407() {}
    public class_1407(class_1308 mob, class_1937 world) { super(mob, world); }
    /** isAtValidPosition: anywhere but riding (or in water, when it may swim). */
    protected boolean method_6358() { return method_6350() && field_6684.method_5816() || !field_6684.method_5765(); }
    /** Host: a flier is there when near on every axis. */
    protected boolean reached(class_243 at) { return super.reached(at) && Math.abs(at.field_1351 - end.field_1351) < method_35143(); }
}
