// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/FlightMoveControl: the mob flies straight to the point, without gravity while it does. */
public class class_1331 extends class_1335 {
    private int field_20349;
    private boolean field_20350;
    public class_1331() {}
    public class_1331(class_1308 entity, int maxPitchChange, boolean noGravity) {
        super(entity);
        field_20349 = maxPitchChange;
        field_20350 = noGravity;
    }
    /**
     * tick: with a point to go to, no gravity; the mob turns to it and moves at the speed (of the flying speed attribute in
     * the air, the movement speed on the ground), up or down towards it. Else gravity again (unless kept off), no input.
     */
    public void method_6240() {
        class_1308 mob = field_6371;
        if (!moveTo) {
            if (!field_20350) mob.method_5875(false);
            mob.method_5976(0.0F);
            mob.method_5930(0.0F);
            return;
        }
        moveTo = false;
        mob.method_5875(true);
        double dx = field_6370 - mob.method_23317(), dy = field_6369 - mob.method_23318(), dz = field_6367 - mob.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5000003E-7F) {
            mob.method_5976(0.0F);
            mob.method_5930(0.0F);
            return;
        }
        mob.method_36456(method_6238(mob.method_36454(), (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, 90.0F));
        float speed = (float) (field_6372 * mob.method_45325(mob.method_24828() ? class_5134.field_23719 : class_5134.field_23720));
        mob.method_6125(speed);
        double across = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5F || across > 1.0E-5F) {
            mob.method_36457(method_6238(mob.method_36455(), (float) -(Math.atan2(dy, across) * 180.0 / Math.PI), field_20349));
            mob.method_5976(dy > 0.0 ? speed : -speed);
        }
    }
}
