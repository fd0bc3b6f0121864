// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/MobEntity */
public abstract class class_1308 extends class_1309 implements class_9460, class_9817, class_8152 {
    public class_2561 method_5476() { return null; }
    public class_1355 field_6185;
    public int field_6194;
    public class_1355 field_6201;
    public class_1335 field_6207;
    public boolean method_17326() { return false; }
    /** canMobSpawn: from a spawner, or where the block below allows the type's spawning. */
    public static boolean method_20636(class_1299<? extends class_1308> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        class_2338 below = pos.method_10074();
        return class_3730.method_54986(spawnReason) || world.method_8320(below).method_26170(world, below, type);
    }
    protected boolean method_23734() { return false; }
    public static class_5132.class_5133 method_26828() { return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0); }
    public boolean method_42150(class_1309 entity) { return false; }
    public void method_5941(class_7 nodeType, float penalty) {}
    public class_1408 method_5942() { if (field_6189 == null) field_6189 = method_5965(method_37908()); return field_6189; }
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) { return entityData; }
    /** getLimitPerChunk: how many of a natural spawn's group one chunk takes. */
    public int method_5945() { return 4; }
    public boolean method_5947() { return false; }
    public boolean method_5957(class_4538 world) { return world.method_8316(method_24515()).method_15769() && world.method_17892(this); }
    protected void method_5958() {}
    protected void method_5959() {}
    public class_1335 method_5962() { return null; }
    protected class_1408 method_5965(class_1937 world) { return new class_1409(); }
    public int method_5970() { return 0; }
    public void method_5971() {}
    public boolean method_5974(double distanceSquared) { return true; }
    /** spawnsTooManyForEachTry: none by default. */
    public boolean method_5969(int count) { return false; }
    public void method_5977(boolean aiDisabled) {}
    public int method_5978() { return 0; }
    public boolean method_5979(class_1936 world, class_3730 spawnReason) { return true; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_5987() { return false; }
    public class_1333 method_5988() { return field_6206; }
    public class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }
    protected class_3414 method_5994() { return null; }
    public void method_7217(boolean baby) {}
    protected class_1308() {}
    protected class_1308(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
        field_6201 = new class_1355();
        field_6185 = new class_1355();
        if (world != null && !world.method_8608()) method_5959();
    }
    private class_1309 target;
    protected class_1408 field_6189;
    protected class_1333 field_6206 = new class_1333();
    public class_1309 method_5968() { return target; }
    /** The AI: the target goals, then the goals, then the mob's own tick. */
    protected final void method_6023() {
        field_6185.method_6275();
        field_6201.method_6275();
        method_5958();
    }
    /** interact: a dead mob passes; else the mob's own interactMob, then the entity's. */
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!method_5805()) return class_1269.field_5811;
        class_1269 result = method_5992(player, hand);
        if (result.method_23665()) return result;
        return super.method_5688(player, hand);
    }
}
