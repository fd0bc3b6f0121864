// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/MoveControl: the mob walks towards the point it was told (moveTo), a tick at a time. */
public class class_1335 implements class_6035 {
    protected class_1308 field_6371;
    protected double field_6370, field_6369, field_6367, field_6372;
    /** Host: the state MOVE_TO (a point given since the last tick), else WAIT. */
    protected boolean moveTo;
    public class_1335() {}
    public class_1335(class_1308 entity) { field_6371 = entity; }
    /** moveTo: the point and the speed (a factor of the movement speed attribute) for the next tick. */
    public void method_6239(double x, double y, double z, double speed) {
        field_6370 = x;
        field_6369 = y;
        field_6367 = z;
        field_6372 = speed;
        moveTo = true;
    }
    /**
     * tick: with a point to go to, the mob turns to it (90 degrees a tick at most) and walks at the speed; a point higher
     * than a step and near across, or a block in its way at its feet, makes it jump. Else it stops.
     */
    public void method_6240() {
        class_1308 mob = field_6371;
        mob.field_6282 = false;
        if (!moveTo) {
            mob.method_5930(0.0F);
            return;
        }
        moveTo = false;
        double dx = field_6370 - mob.method_23317(), dy = field_6369 - mob.method_23318(), dz = field_6367 - mob.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5000003E-7F) {
            mob.method_5930(0.0F);
            return;
        }
        mob.method_36456(method_6238(mob.method_36454(), (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, 90.0F));
        mob.method_6125((float) (field_6372 * mob.method_45325(class_5134.field_23719)));
        // A fixed 0.6 here where Minecraft uses the step height, and Minecraft jumps for the block
        // shape ahead rather than for any side collision.
        if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, mob.method_17681()) || mob.field_5976 && mob.method_24828()) mob.field_6282 = true;
    }
    /** wrapDegrees: from the angle towards the target angle, by at most max. */
    protected float method_6238(float from, float to, float max) {
        return from + Math.clamp(class_3532.method_15393(to - from), -max, max);
    }
}
