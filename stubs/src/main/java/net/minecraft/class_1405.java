// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/TrackTargetGoal */
public abstract class class_1405 extends class_1352 {
    protected class_1405() {}
    protected class_1308 field_6660;
    protected class_1309 field_6664;
    protected boolean field_6658;
    protected class_1405(class_1308 mob, boolean checkVisibility) { field_6660 = mob; field_6658 = checkVisibility; }
    protected double method_6326() { return field_6660.method_45325(class_5134.field_23717); }
    /** Goes on while the mob's target lives, stays within the follow range (in sight, if asked) and is no creative or spectator player. */
    public boolean method_6266() {
        class_1309 target = field_6660.method_5968() != null ? field_6660.method_5968() : field_6664;
        if (target == null || !target.method_5805() || field_6660.method_5858(target) > method_6326() * method_6326()) return false;
        if (target instanceof class_1657 player && (player.method_7337() || player.method_7325())) return false;
        if (!field_6660.method_18395(target)) return false;
        // Minecraft allows 60 ticks out of sight by default; here losing sight stops at once.
        if (field_6658 && !field_6660.method_6057(target)) return false;
        field_6660.method_5980(target);
        return true;
    }
    public void method_6270() { field_6660.method_5980(null); field_6664 = null; }
}
