// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/RevengeGoal: the mob takes whoever hurt it last as its target. */
public class class_1399 extends class_1405 {
    private java.lang.Class<?>[] field_6637 = new java.lang.Class<?>[0];
    private int field_6638;
    public class_1399() {}
    public class_1399(class_1314 mob, java.lang.Class<?>... noRevengeTypes) {
        super(mob, true);
        field_6637 = noRevengeTypes;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18408));
    }
    /** canStart: attacked since the last time, by a living attacker of no excepted type that may be targeted (no creative or spectator player). */
    public boolean method_6264() {
        class_1309 attacker = field_6660.method_6065();
        if (field_6660.method_6117() == field_6638 || attacker == null || !attacker.method_5805() || attacker == field_6660) return false;
        for (java.lang.Class<?> type : field_6637) if (type.isAssignableFrom(attacker.getClass())) return false;
        // Minecraft also refuses a player attacker under the universalAnger game rule; not here.
        if (attacker instanceof class_1657 player && (player.method_7337() || player.method_7325())) return false;
        return field_6660.method_18395(attacker);
    }
    /** start: the attacker is the target. */
    public void method_6269() {
        field_6660.method_5980(field_6660.method_6065());
        field_6664 = field_6660.method_5968();
        field_6638 = field_6660.method_6117();
    }
}
