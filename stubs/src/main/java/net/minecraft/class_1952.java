// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/spawner/MobSpawnerEntry: the NBT of the entity a spawner makes (its type under "id"). */
public record class_1952(class_2487 comp_64) {
    /**
     * Minecraft's record also holds optional custom spawn rules, which this stub lacks.
     */
    public class_1952() { this(new class_2487()); }
    public class_2487 method_38093() { return comp_64; }
}
