// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/ActiveTargetGoal */
public class class_1400<T extends class_1309> extends class_1405 {
    protected java.lang.Class<T> field_6643;
    protected int field_6641;
    protected class_1309 field_6644;
    private java.util.function.Predicate<class_1309> predicate;
    public class_1400() {}
    /**
     * checkCanNavigate is ignored here; in Minecraft it makes a target also need a path to it.
     */
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate, java.util.function.Predicate<class_1309> targetPredicate) {
        super(mob, checkVisibility);
        field_6643 = targetClass;
        field_6641 = reciprocalChance;
        predicate = targetPredicate;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18408));
    }
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility) { this(mob, targetClass, 10, checkVisibility, false, null); }
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility, java.util.function.Predicate<class_1309> targetPredicate) { this(mob, targetClass, 10, checkVisibility, false, targetPredicate); }
    public class_1400(class_1308 mob, java.lang.Class<T> targetClass, boolean checkVisibility, boolean checkCanNavigate) { this(mob, targetClass, 10, checkVisibility, checkCanNavigate, null); }
    /** Starts, one tick in reciprocalChance, when a target of the class is found. */
    public boolean method_6264() {
        if (field_6641 > 0 && field_6660.field_5974.method_43048(field_6641) != 0) return false;
        method_18415();
        return field_6644 != null;
    }
    /**
     * findClosestTarget: of the world's players (a player class) or the entities of the class in the search box, the one
     * closest to the mob's eyes that is alive, within the follow range, passes the predicate (in sight, if asked; no creative or spectator player).
     */
    protected void method_18415() {
        double range = method_6326();
        field_6644 = null;
        double best = Double.MAX_VALUE;
        java.util.List<? extends class_1309> found = field_6643 == class_1657.class || field_6643 == class_3222.class ? field_6660.method_37908().method_18456()
                : field_6660.method_37908().method_8390(field_6643, method_6321(range), e -> true);
        for (class_1309 e : found) {
            if (e == field_6660 || !e.method_5805()) continue;
            if (e instanceof class_1657 player && (player.method_7337() || player.method_7325())) continue;
            if (predicate != null && !predicate.test(e)) continue;
            if (!field_6660.method_18395(e)) continue;
            // Minecraft scales this range by the target's attack distance factor, at least 2
            // blocks; not here.
            if (field_6660.method_5858(e) > range * range) continue;
            if (field_6658 && !field_6660.method_6057(e)) continue;
            double d = e.method_5649(field_6660.method_23317(), field_6660.method_23320(), field_6660.method_23321());
            if (d < best) { best = d; field_6644 = e; }
        }
    }
    /** getSearchBox: the mob's box grown by the distance across and 4 blocks up and down. */
    protected class_238 method_6321(double distance) { return field_6660.method_5829().method_1009(distance, 4.0, distance); }
    public void method_6269() { field_6660.method_5980(field_6644); field_6664 = field_6644; }
}
