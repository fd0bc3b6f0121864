// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/AquaticMoveControl: in water the mob swims straight to the point; out of it, slower ahead. */
public class class_5757 extends class_1335 {
    private int field_28319, field_28320;
    private float field_28321, field_28322;
    private boolean field_28323;
    public class_5757() {}
    public class_5757(class_1308 entity, int pitchChange, int yawChange, float speedInWater, float speedInAir, boolean buoyant) {
        super(entity);
        field_28319 = pitchChange;
        field_28320 = yawChange;
        field_28321 = speedInWater;
        field_28322 = speedInAir;
        field_28323 = buoyant;
    }
    /**
     * tick: a buoyant mob in water rises a little; with a point to go to (and the navigation not idle) it turns to it (by
     * yawChange a tick), in water pitched towards it (within pitchChange) at the speed in water, ahead and up or down; out of
     * water at the speed in air, less the more it faces away. Else it stops.
     */
    public void method_6240() {
        class_1308 mob = field_6371;
        if (field_28323 && mob.method_5799()) mob.method_18799(mob.method_18798().method_1031(0.0, 0.005, 0.0));
        if (!moveTo || mob.method_5942().method_6357()) {
            moveTo = false;
            mob.method_6125(0.0F);
            mob.method_5938(0.0F);
            mob.method_5976(0.0F);
            return;
        }
        double dx = field_6370 - mob.method_23317(), dy = field_6369 - mob.method_23318(), dz = field_6367 - mob.method_23321();
        if (dx * dx + dy * dy + dz * dz < 2.5000003E-7F) {
            mob.method_5930(0.0F);
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        // Only yaw turns here; Minecraft also sets body and head yaw to it.
        mob.method_36456(method_6238(mob.method_36454(), yaw, field_28320));
        float speed = (float) (field_6372 * mob.method_45325(class_5134.field_23719));
        if (mob.method_5799()) {
            mob.method_6125(speed * field_28321);
            double across = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5F || across > 1.0E-5F) {
                float pitch = Math.clamp((float) -(Math.atan2(dy, across) * 180.0 / Math.PI), -field_28319, field_28319);
                mob.method_36457(method_6238(mob.method_36455(), pitch, 5.0F));
            }
            float rad = mob.method_36455() * 0.017453292F;
            mob.method_5930((float) Math.cos(rad) * speed);
            mob.method_5976((float) -Math.sin(rad) * speed);
        } else {
            float off = Math.abs((float) Math.IEEEremainder(mob.method_36454() - yaw, 360.0));
            mob.method_6125(speed * field_28322 * (1.0F - Math.clamp((off - 10.0F) / 50.0F, 0.0F, 1.0F)));
        }
    }
}
