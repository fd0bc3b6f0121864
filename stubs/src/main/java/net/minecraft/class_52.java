// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses, and the host's loot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * loot/LootTable, as read from data/NS/loot_table/ by the host (class_7655): pools that roll a
 * number of times, each roll one entry by weight ("minecraft:item" or "minecraft:empty"), an
 * item's count set by "minecraft:set_count"; numbers are constants or "minecraft:uniform".
 */
public class class_52 {
    /** EMPTY: no pools. */
    public static final class_52 field_948 = new class_52(List.of());
    private final List<Pool> field_943;

    public class_52(List<Pool> pools) { this.field_943 = pools; }

    /** A count: a constant, or uniform between min and max. */
    public record Number(float min, float max) {
        int roll(class_5819 random) { return Math.round(min + (max - min) * random.method_43057()); }
    }
    /** One entry: an item (null for "minecraft:empty"), its weight and its count. */
    public record Entry(class_1792 item, int weight, Number count) {}
    public record Pool(Number rolls, List<Entry> entries) {}

    /** generateLoot: the stacks of every pool's rolls. */
    public List<class_1799> generate(class_5819 random) {
        List<class_1799> out = new ArrayList<>();
        for (Pool pool : field_943) {
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            for (int n = pool.rolls().roll(random); n > 0 && total > 0; n--) {
                int pick = random.method_43048(total);
                for (Entry entry : pool.entries()) {
                    if ((pick -= entry.weight()) >= 0) continue;
                    if (entry.item() != null) out.add(new class_1799(entry.item(), entry.count() == null ? 1 : entry.count().roll(random)));
                    break;
                }
            }
        }
        return out;
    }

    /** supplyInventory: the loot goes to random free slots; seed 0 takes the world's random. */
    public void supply(class_1263 inventory, class_3218 world, long seed) {
        class_5819 random = seed == 0 ? world.method_8409() : class_5819.method_43049(seed);
        List<Integer> free = new ArrayList<>();
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7960()) free.add(slot);
        for (class_1799 stack : generate(random)) {
            if (free.isEmpty()) return;
            inventory.method_5447(free.remove(random.method_43048(free.size())), stack);
        }
    }
}
