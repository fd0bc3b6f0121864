// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * server/network/ChunkDataSender: the chunks of a player's view go to his client, nearest first, a batch each tick of
 * his connection; those that leave the view are unloaded there. Host: the batch stays Minecraft's first, 9 chunks a
 * tick (the host's client acknowledges no batches, which in Minecraft resize it).
 */
public class class_8608 {
    /** Host: the chunks his client holds, and of which world. */
    private final it.unimi.dsi.fastutil.longs.LongSet sent = new it.unimi.dsi.fastutil.longs.LongOpenHashSet();
    private class_1937 sentWorld;
    private final float field_45007 = 9.0F;
    /** sendChunkBatches: first the chunks out of his view (or of another world) are unloaded, then the next batch of those in it goes. */
    public void method_52386(class_3222 player) {
        class_1937 world = player.method_37908();
        class_1923 at = player.method_31476();
        int view = player.field_13995.method_3760().method_14568();
        for (long c : new it.unimi.dsi.fastutil.longs.LongArrayList(sent)) {
            class_1923 pos = new class_1923(c);
            if (world != sentWorld || Math.max(Math.abs(pos.field_9181 - at.field_9181), Math.abs(pos.field_9180 - at.field_9180)) > view) method_52387(player, pos);
        }
        sentWorld = world;
        java.util.List<class_1923> batch = new java.util.ArrayList<>();
        for (int x = at.field_9181 - view; x <= at.field_9181 + view; x++)
            for (int z = at.field_9180 - view; z <= at.field_9180 + view; z++) if (!sent.contains(class_1923.method_8331(x, z))) batch.add(new class_1923(x, z));
        batch.sort(java.util.Comparator.comparingInt(pos -> (pos.field_9181 - at.field_9181) * (pos.field_9181 - at.field_9181) + (pos.field_9180 - at.field_9180) * (pos.field_9180 - at.field_9180)));
        for (class_1923 pos : batch.subList(0, Math.min(batch.size(), (int) field_45007))) {
            sent.add(pos.method_8324());
            player.field_13987.method_14364(new class_2672(world.method_8497(pos.field_9181, pos.field_9180)));
        }
    }
    /** unload: the client drops the chunk. */
    public void method_52387(class_3222 player, class_1923 pos) {
        sent.remove(pos.method_8324());
        player.field_13987.method_14364(new class_2666(pos));
    }
    /**
     * The flag is ignored here; Minecraft lets a local connection have more batches
     * unacknowledged.
     */
    public class_8608(boolean local) {}
}
