// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/spawner/MobSpawnerLogic: one spawn entry (no weighted spawn potentials in the host). */
public abstract class class_1917 {
    private int field_9154 = 20;
    private class_1952 field_9155;
    private double field_9161, field_9159;
    private int field_9151 = 200, field_9150 = 800, field_9149 = 4, field_9160 = 6, field_9158 = 16, field_9157 = 4;
    private class_1297 field_9153;

    /** setEntityId: the spawn entry's entity becomes that type. */
    public void method_8274(class_1299<?> type, class_1937 world, class_5819 random, class_2338 pos) {
        method_46404(world, random, pos).method_38093().method_10582("id", class_7923.field_41177.method_10221(type).toString());
    }
    /** isPlayerInRange: a player within the required range of the spawner's centre. */
    public boolean method_8284(class_1937 world, class_2338 pos) {
        return world.method_18458(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, field_9158);
    }
    /** clientTick: with a player in range and the entity shown, smoke and flame at a random spot in the spawner, and the entity turns. */
    public void method_31589(class_1937 world, class_2338 pos) {
        if (!method_8284(world, pos)) {
            field_9159 = field_9161;
        } else if (field_9153 != null) {
            class_5819 random = world.method_8409();
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + random.method_43058();
            double z = pos.method_10260() + random.method_43058();
            world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
            world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
            if (field_9154 > 0) field_9154--;
            field_9159 = field_9161;
            field_9161 = (field_9161 + 1000.0F / (field_9154 + 200.0F)) % 360.0;
        }
    }
    /** serverTick: with a player in range, once the delay has run out, up to spawnCount entities of the entry near the spawner (host: no spawn rules). */
    public void method_31588(class_3218 world, class_2338 pos) {
        if (!method_8284(world, pos)) return;
        if (field_9154 == -1) method_8282(world, pos);
        if (field_9154 > 0) { field_9154--; return; }
        boolean spawned = false;
        class_5819 random = world.method_8409();
        class_2487 nbt = method_46404(world, random, pos).method_38093();
        for (int i = 0; i < field_9149; i++) {
            double x = pos.method_10263() + (random.method_43058() - random.method_43058()) * field_9157 + 0.5;
            double y = pos.method_10264() + random.method_43048(3) - 1;
            double z = pos.method_10260() + (random.method_43058() - random.method_43058()) * field_9157 + 0.5;
            class_1297 entity = class_1299.method_17842(nbt, world, e -> { e.method_5808(x, y, z, e.method_36454(), e.method_36455()); return e; });
            if (entity == null) { method_8282(world, pos); return; }
            if (!world.method_8587(entity, entity.method_5829())) continue;
            // Counts spectators too; Minecraft leaves them out.
            int near = world.method_8390(entity.getClass(), new class_238(pos).method_1014(field_9157), e -> true).size();
            if (near >= field_9160) { method_8282(world, pos); return; }
            entity.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), random.method_43057() * 360.0F, 0.0F);
            if (entity instanceof class_1308 mob && nbt.method_10541().size() == 1 && nbt.method_10573("id", 8))
                mob.method_5943(world, world.method_8404(entity.method_24515()), class_3730.field_16469, null);
            // Its result is unused; when adding fails, Minecraft sets a new delay and stops.
            world.method_30771(entity);
            // Minecraft also emits an entity-place game event here and plays a mob's spawn
            // effects.
            world.method_8444(null, 2004, pos, 0);
            spawned = true;
        }
        if (spawned) method_8282(world, pos);
    }
    /** updateSpawns: a new random delay. */
    private void method_8282(class_1937 world, class_2338 pos) {
        // Sends clients no status, unlike Minecraft, which does so here to reset their delay.
        field_9154 = field_9150 <= field_9151 ? field_9151 : field_9151 + world.method_8409().method_43048(field_9150 - field_9151);
    }
    /** readNbt: the delays, counts and ranges, the spawn entry; the entity shown is made again. */
    public void method_8280(class_1937 world, class_2338 pos, class_2487 nbt) {
        field_9154 = nbt.method_10550("Delay");
        if (nbt.method_10573("SpawnData", 10)) field_9155 = new class_1952(nbt.method_10562("SpawnData").method_10562("entity").method_10553());
        if (nbt.method_10573("MinSpawnDelay", 99)) {
            field_9151 = nbt.method_10550("MinSpawnDelay");
            field_9150 = nbt.method_10550("MaxSpawnDelay");
            field_9149 = nbt.method_10550("SpawnCount");
        }
        if (nbt.method_10573("MaxNearbyEntities", 99)) {
            field_9160 = nbt.method_10550("MaxNearbyEntities");
            field_9158 = nbt.method_10550("RequiredPlayerRange");
        }
        if (nbt.method_10573("SpawnRange", 99)) field_9157 = nbt.method_10550("SpawnRange");
        field_9153 = null;
    }
    /** writeNbt (Minecraft keeps the numbers as shorts). */
    public class_2487 method_8272(class_2487 nbt) {
        nbt.method_10569("Delay", field_9154);
        nbt.method_10569("MinSpawnDelay", field_9151);
        nbt.method_10569("MaxSpawnDelay", field_9150);
        nbt.method_10569("SpawnCount", field_9149);
        nbt.method_10569("MaxNearbyEntities", field_9160);
        nbt.method_10569("RequiredPlayerRange", field_9158);
        nbt.method_10569("SpawnRange", field_9157);
        if (field_9155 != null) {
            class_2487 data = new class_2487();
            data.method_10566("entity", field_9155.method_38093().method_10553());
            nbt.method_10566("SpawnData", data);
        }
        return nbt;
    }
    /** getRenderedEntity: the entry's entity, made once (none while the entry names no type). */
    public class_1297 method_8283(class_1937 world, class_2338 pos) {
        if (field_9153 == null) {
            class_2487 nbt = method_46404(world, world.method_8409(), pos).method_38093();
            if (!nbt.method_10573("id", 8)) return null;
            field_9153 = class_1299.method_17842(nbt, world, java.util.function.Function.identity());
        }
        return field_9153;
    }
    /** getSpawnEntry: an empty entry until one is set. */
    private class_1952 method_46404(class_1937 world, class_5819 random, class_2338 pos) {
        if (field_9155 == null) field_9155 = new class_1952();
        return field_9155;
    }
    public double method_8278() { return field_9161; }
    public double method_8279() { return field_9159; }
    protected class_1917() {}
}
