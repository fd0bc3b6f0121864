// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/WaterCreatureEntity */
public abstract class class_1480 extends class_1314 {
    /**
     * getName gives null in this stub; the game's never does.
     */
    public class_2561 method_5476() { return null; }
    /** canSpawn: from 13 below the sea level to it, water below and a water block above. */
    public static boolean method_38986(class_1299<? extends class_1480> type, class_1936 world, class_3730 reason, class_2338 pos, class_5819 random) {
        int sea = world.method_8615();
        return pos.method_10264() >= sea - 13 && pos.method_10264() <= sea && world.method_8316(pos.method_10074()).method_15767(class_3486.field_15517)
                && world.method_8320(pos.method_10084()).method_27852(class_2246.field_10382);
    }
    /** canSpawn (a place): no other entity in its box (water is its place). */
    public boolean method_5957(class_4538 world) { return world.method_8606(this); }
    /** canBreatheInWater: yes. */
    public boolean method_6094() { return true; }
    /** baseTick: the living one, then the air by tickWaterBreathingAir (from the air before it). */
    public void method_5670() {
        int air = method_5669();
        super.method_5670();
        method_6673(air);
    }
    /** tickWaterBreathingAir: out of water a living one loses a point of air a tick, and at -20 has 0 again and drowns (2); in water its air is full. */
    protected void method_6673(int air) {
        if (method_5805() && !method_5816()) {
            method_5855(air - 1);
            if (method_5669() == -20) {
                method_5855(0);
                method_5643(method_48923().method_48824(), 2.0F);
            }
        } else {
            method_5855(300);
        }
    }
    protected class_1480() {}
    protected class_1480(class_1299<? extends class_1480> entityType, class_1937 world) { super(entityType, world); }
}
