// Stand-in for Minecraft 1.21.1 (intermediary names): the fire the host's flint and steel lights.
package net.minecraft;

/** block/AbstractFireBlock: a fire placed in air over a solid floor. */
public abstract class class_4770 extends class_2248 {
    protected class_4770(class_4970.class_2251 settings, float damage) { super(settings); }
    /** getState: the fire for that place (the host's data has no soul fire base blocks, so it is plain fire). */
    public static class_2680 method_24416(class_1922 world, class_2338 pos) { return class_2246.field_10036.method_9564(); }
    /** canPlaceAt: air, where the fire for that place may stand. */
    public static boolean method_30032(class_1937 world, class_2338 pos, class_2350 direction) {
        // The game also allows a spot where the fire would light a portal.
        return world.method_8320(pos).method_26215() && method_24416(world, pos).method_26184(world, pos);
    }
}
