// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses, and the host's loot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * loot/LootTable, as read from data/NS/loot_table/ by the host (class_7655): pools that roll a
 * number of times, each roll one entry by weight ("minecraft:item", "minecraft:empty", or
 * "minecraft:alternatives": its first child whose conditions hold), an item's count set by
 * "minecraft:set_count", then raised by "minecraft:apply_bonus" (binomial with bonus count: a trial
 * for each level of the tool's enchantment and each extra); numbers are constants or "minecraft:uniform".
 * A pool or an entry holds only where its "minecraft:block_state_property" conditions do.
 */
public class class_52 {
    /** EMPTY: no pools. */
    public static final class_52 field_948 = new class_52(List.of());
    private final List<Pool> field_943;

    public class_52(List<Pool> pools) { this.field_943 = pools; }

    /** A count: a constant, or uniform between min and max. */
    public record Number(float min, float max) {
        /**
         * Rounding a float makes the bounds half as likely as vanilla. In vanilla, each whole
         * number in range is equally likely. For 1 to 3 this gives 1 and 3 a quarter each and 2 a
         * half.
         */
        int roll(class_5819 random) { return Math.round(min + (max - min) * random.method_43057()); }
    }
    /** A block_state_property condition: the block broken is that block, with those values of its properties. */
    public record StateCondition(class_2248 block, java.util.Map<String, String> properties) {
        boolean test(class_2680 state) {
            if (state == null || !state.method_27852(block)) return false;
            for (class_2769<?> property : state.method_28501()) {
                String wanted = properties.get(property.method_11899());
                Object value = state.method_11654(property);
                if (wanted != null && !wanted.equals(value instanceof class_3542 named ? named.method_15434() : value.toString())) return false;
            }
            return true;
        }
    }
    /** apply_bonus, binomial_with_bonus_count: one more for each of (the tool's level of that enchantment + extra) trials won. */
    public record Bonus(class_2960 enchantment, int extra, float probability) {}
    /**
     * One entry: an item (null for "minecraft:empty"), its weight, count and bonus (or null), the conditions it needs; an
     * "alternatives" entry has its children instead.
     */
    public record Entry(class_1792 item, int weight, Number count, Bonus bonus, List<StateCondition> conditions, List<Entry> children) {
        /** The entry chosen: this one, or for alternatives its first child that holds; null when none holds. */
        Entry pick(class_2680 state) {
            if (!conditions.stream().allMatch(c -> c.test(state))) return null;
            if (children.isEmpty()) return this;
            for (Entry child : children) {
                Entry chosen = child.pick(state);
                if (chosen != null) return chosen;
            }
            return null;
        }
    }
    public record Pool(Number rolls, List<Entry> entries, List<StateCondition> conditions) {}

    /** generateLoot with no parameters (a fishing or chest table). */
    public List<class_1799> generate(class_5819 random) { return generate(new class_8567.class_8568(), random); }

    /** generateLoot: the stacks of every pool's rolls, by the parameters' block state and tool. */
    public List<class_1799> generate(class_8567.class_8568 parameters, class_5819 random) {
        class_2680 state = parameters.method_51876(class_181.field_1224);
        List<class_1799> out = new ArrayList<>();
        for (Pool pool : field_943) {
            if (!pool.conditions().stream().allMatch(c -> c.test(state))) continue;
            for (int n = pool.rolls().roll(random); n > 0; n--) {
                List<Entry> open = pool.entries().stream().map(e -> e.pick(state)).filter(java.util.Objects::nonNull).toList();
                int total = open.stream().mapToInt(Entry::weight).sum();
                if (total <= 0) break;
                int pick = random.method_43048(total);
                for (Entry entry : open) {
                    if ((pick -= entry.weight()) >= 0) continue;
                    if (entry.item() != null) out.add(stack(entry, parameters.method_51876(class_181.field_1229), random));
                    break;
                }
            }
        }
        return out;
    }

    private static class_1799 stack(Entry entry, class_1799 tool, class_5819 random) {
        int count = entry.count() == null ? 1 : entry.count().roll(random);
        if (entry.bonus() != null) {
            int level = 0;
            class_9304 enchantments = tool == null ? class_9304.field_49385 : class_1890.method_57532(tool);
            for (class_6880<class_1887> enchantment : enchantments.method_57534())
                if (enchantment.method_40230().map(key -> key.method_29177().equals(entry.bonus().enchantment())).orElse(false)) level = enchantments.field_49389.getInt(enchantment);
            for (int i = 0; i < level + entry.bonus().extra(); i++) if (random.method_43057() < entry.bonus().probability()) count++;
        }
        return new class_1799(entry.item(), count);
    }

    /** supplyInventory: the loot goes to random free slots; seed 0 takes the world's random. */
    public void supply(class_1263 inventory, class_3218 world, long seed) {
        class_5819 random = seed == 0 ? world.method_8409() : class_5819.method_43049(seed);
        List<Integer> free = new ArrayList<>();
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7960()) free.add(slot);
        for (class_1799 stack : generate(random)) {
            if (free.isEmpty()) return;
            // Each stack lands whole in one slot, while vanilla first splits stacks across the
            // spare free slots.
            inventory.method_5447(free.remove(random.method_43048(free.size())), stack);
        }
    }
}
