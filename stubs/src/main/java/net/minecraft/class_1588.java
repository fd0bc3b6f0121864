// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/HostileEntity */
public abstract class class_1588 extends class_1314 implements class_1569 {
    public class_2561 method_5476() { return null; }
    public static boolean method_20680(class_1299<? extends class_1588> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) { return false; }
    public static class_5132.class_5133 method_26918() { return class_1308.method_26828().method_26867(class_5134.field_23721); }
    protected class_1588() {}
    protected class_1588(class_1299<? extends class_1588> entityType, class_1937 world) { super(entityType, world); }
    /** isAngryAt: a hostile mob is (a sleeper near one is not safe). */
    public boolean method_7076(class_1657 player) { return true; }
}
