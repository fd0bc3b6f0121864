// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/HostileEntity */
public abstract class class_1588 extends class_1314 implements class_1569 {
    /**
     * getDisplayName gives null here; Minecraft's never does.
     */
    public class_2561 method_5476() { return null; }
    /** canSpawnInDark: not on peaceful, dark enough (a spawner needs no dark) and the mob's own rule. */
    public static boolean method_20680(class_1299<? extends class_1588> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        return world.method_8407() != class_1267.field_5801 && (class_3730.method_54986(spawnReason) || method_20679(world, pos, random))
                && class_1308.method_20636(type, world, spawnReason, pos, random);
    }
    /**
     * isSpawnDark: the sky's light there over a random 0 to 31 refuses, so does any block light (the host's worlds have the
     * overworld's block light limit, 0), then the light less the sky's darkness must be at most a random 0 to 7 (no thunder).
     */
    public static boolean method_20679(class_5425 world, class_2338 pos, class_5819 random) {
        if (world.method_8314(class_1944.field_9284, pos) > random.method_43048(32)) return false;
        if (world.method_8314(class_1944.field_9282, pos) > 0) return false;
        return world.method_22339(pos) <= random.method_43048(8);
    }
    public static class_5132.class_5133 method_26918() { return class_1308.method_26828().method_26867(class_5134.field_23721); }
    protected class_1588() {}
    protected class_1588(class_1299<? extends class_1588> entityType, class_1937 world) { super(entityType, world); }
    /** isAngryAt: a hostile mob is (a sleeper near one is not safe). */
    public boolean method_7076(class_1657 player) { return true; }
}
