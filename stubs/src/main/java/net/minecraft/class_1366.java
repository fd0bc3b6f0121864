// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/MeleeAttackGoal: the mob goes to its target and hits it in reach, once in 20 ticks. */
public class class_1366 extends class_1352 {
    protected class_1314 field_6503;
    private double field_6500;
    private boolean field_6502;
    private double field_6508, field_6507, field_6506;
    private int field_6501, field_24667;
    private long field_19200 = -20L;
    public class_1366() {}
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        field_6503 = mob;
        field_6500 = speed;
        field_6502 = pauseWhenMobIdle;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }
    /** canStart: at most once in 20 ticks, with a living target the mob can go to (a path may start where it stands) or has in reach. */
    public boolean method_6264() {
        long time = field_6503.method_37908().method_8510();
        if (time - field_19200 < 20L) return false;
        field_19200 = time;
        class_1309 target = field_6503.method_5968();
        if (target == null || !target.method_5805()) return false;
        // Minecraft needs a path to the target to be found; here standing where a path may start
        // is enough.
        return field_6503.method_5942().method_6358() || field_6503.method_42150(target);
    }
    /** shouldContinue: the target lives; without pauseWhenMobIdle while the mob is on its way; with it, while the target is no creative or spectator player. */
    public boolean method_6266() {
        class_1309 target = field_6503.method_5968();
        if (target == null || !target.method_5805()) return false;
        if (!field_6502) return !field_6503.method_5942().method_6357();
        return !(target instanceof class_1657 player) || !player.method_7325() && !player.method_7337();
    }
    /** start: on the way to the target, no cooldown. */
    public void method_6269() {
        field_6503.method_5942().method_6335(field_6503.method_5968(), field_6500);
        field_6501 = 0;
        field_24667 = 0;
    }
    /** stop: a creative or spectator target is forgotten; the mob stops. */
    public void method_6270() {
        if (field_6503.method_5968() instanceof class_1657 player && (player.method_7325() || player.method_7337())) field_6503.method_5980(null);
        field_6503.method_5942().method_6340();
    }
    /**
     * tick: the mob looks at the target; every 4 to 10 ticks (more when far), when the target has moved a block or more
     * (or at a chance of 5%), it sets off again to where the target is; then the cooldown runs down and it attacks.
     */
    public void method_6268() {
        class_1309 target = field_6503.method_5968();
        if (target == null) return;
        field_6503.method_5988().method_6226(target, 30.0F, 30.0F);
        field_6501 = Math.max(field_6501 - 1, 0);
        if ((field_6502 || field_6503.method_6057(target)) && field_6501 <= 0
                && (field_6508 == 0.0 && field_6507 == 0.0 && field_6506 == 0.0 || target.method_5649(field_6508, field_6507, field_6506) >= 1.0 || field_6503.method_59922().method_43057() < 0.05F)) {
            field_6508 = target.method_23317();
            field_6507 = target.method_23318();
            field_6506 = target.method_23321();
            field_6501 = 4 + field_6503.method_59922().method_43048(7);
            double d = field_6503.method_5858(target);
            if (d > 1024.0) field_6501 += 10;
            else if (d > 256.0) field_6501 += 5;
            if (!field_6503.method_5942().method_6335(target, field_6500)) field_6501 += 15;
        }
        field_24667 = Math.max(field_24667 - 1, 0);
        method_6288(target);
    }
    /** attack: cooled down, in reach and in sight: the cooldown again, and tryAttack. */
    protected void method_6288(class_1309 target) {
        if (field_24667 <= 0 && field_6503.method_42150(target) && field_6503.method_6057(target)) {
            field_24667 = 20;
            // Minecraft swings the main hand before tryAttack; this stub does not.
            field_6503.method_6121(target);
        }
    }
}
