// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/ItemCooldownManager: each item's cooldown, until its end tick on the manager's own tick counter. */
public class class_1796 {
    /** entries: each item's end tick. */
    private final java.util.Map<class_1792, Integer> field_8024 = new java.util.HashMap<>();
    /** tick: advanced by update, each tick of the player. */
    private int field_8025;
    public class_1796() {}
    /** isCoolingDown: the item's cooldown has not reached its end tick. */
    public boolean method_7904(class_1792 item) { return field_8024.getOrDefault(item, 0) > field_8025; }
    /** update: one tick on; the cooldowns ended by it are removed. */
    public void method_7903() {
        field_8025++;
        field_8024.values().removeIf(end -> end <= field_8025);
    }
    /** set: the item cools down for duration ticks from now. */
    public void method_7906(class_1792 item, int duration) { field_8024.put(item, field_8025 + duration); }
}
