// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/MobSpawnerBlockEntity: its logic, saved in its NBT; ticked on both sides. */
public class class_2636 extends class_2586 implements class_8959 {
    /**
     * This logic overrides nothing; Minecraft's sends its status as a block event and updates
     * listeners on a new spawn entry.
     */
    private final class_1917 field_12114 = new class_1917() {};
    public class_2636(class_2338 pos, class_2680 state) { super(class_2591.field_11889, pos, state); }
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) { field_12114.method_8280(field_11863, field_11867, nbt); }
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) { field_12114.method_8272(nbt); }
    public static void method_31696(class_1937 world, class_2338 pos, class_2680 state, class_2636 blockEntity) { blockEntity.field_12114.method_31589(world, pos); }
    public static void method_31697(class_1937 world, class_2338 pos, class_2680 state, class_2636 blockEntity) { blockEntity.field_12114.method_31588((class_3218) world, pos); }
    /** toInitialChunkDataNbt (and the update packet's): its data without the spawn potentials. */
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        class_2487 nbt = method_38242(registryLookup);
        nbt.method_10551("SpawnPotentials");
        return nbt;
    }
    public void method_46408(class_1299<?> type, class_5819 random) {
        field_12114.method_8274(type, field_11863, random, field_11867);
        method_5431();
    }
    public class_1917 method_11390() { return field_12114; }
}
