// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/WanderAroundGoal: now and then an idle mob walks to a random ground spot near it. */
public class class_1379 extends class_1352 {
    protected class_1314 field_6566;
    protected double field_6563, field_6562, field_6561;
    protected double field_6567;
    protected int field_6564;
    private boolean field_24463;
    public class_1379() {}
    public class_1379(class_1314 mob, double speed) { this(mob, speed, 120); }
    public class_1379(class_1314 mob, double speed, int chance) { this(mob, speed, chance, true); }
    public class_1379(class_1314 entity, double speed, int chance, boolean canDespawn) {
        field_6566 = entity;
        field_6567 = speed;
        field_6564 = chance;
        field_24463 = canDespawn;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18405));
    }
    /**
     * canStart: one tick in its chance (the host's selector asks each tick, Minecraft's each other tick at half the
     * chance), unless it may despawn and no player came within the despawn start range these 100 ticks; with a spot to go.
     */
    public boolean method_6264() {
        // Minecraft also never starts while a passenger controls the mob; this stub does not check
        // that.
        if (field_24463 && field_6566.field_6278 >= 100) return false;
        if (field_6566.method_59922().method_43048(field_6564) != 0) return false;
        class_243 target = method_6302();
        if (target == null) return false;
        field_6563 = target.field_1352;
        field_6562 = target.field_1351;
        field_6561 = target.field_1350;
        return true;
    }
    /** getWanderTarget (NoPenaltyTargeting): a spot within 10 blocks across and 7 up or down. */
    protected class_243 method_6302() { return spot(10, 7); }
    /**
     * Host: of 10 random spots within the ranges of the mob's block, the first where a path may end (fits) with the
     * mob's box there free; its bottom centre. No pathfinding favour tells the spots apart.
     */
    protected class_243 spot(int horizontal, int vertical) {
        class_1937 world = field_6566.method_37908();
        class_5819 random = field_6566.method_59922();
        for (int i = 0; i < 10; i++) {
            class_2338 pos = field_6566.method_24515().method_10069(random.method_43048(2 * horizontal + 1) - horizontal,
                    random.method_43048(2 * vertical + 1) - vertical, random.method_43048(2 * horizontal + 1) - horizontal);
            if (world.method_31606(pos) || !fits(world, pos)) continue;
            class_243 at = class_243.method_24955(pos);
            if (world.method_8587(field_6566, field_6566.method_5829().method_989(at.field_1352 - field_6566.method_23317(), at.field_1351 - field_6566.method_23318(), at.field_1350 - field_6566.method_23321()))) return at;
        }
        return null;
    }
    /** Host: where a walker's path may end: an opaque full cube below, no fluid. */
    protected boolean fits(class_1937 world, class_2338 pos) {
        return world.method_8320(pos.method_10074()).method_26216(world, pos.method_10074()) && world.method_8316(pos).method_15769();
    }
    /** shouldContinue: while the mob is on its way. */
    public boolean method_6266() { return !field_6566.method_5942().method_6357(); }
    /** start: on the way to the spot at its speed. */
    public void method_6269() { field_6566.method_5942().method_6337(field_6563, field_6562, field_6561, field_6567); }
    /** stop: the mob stops. */
    public void method_6270() { field_6566.method_5942().method_6340(); }
}
